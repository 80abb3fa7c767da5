/*
 * Finishes a comment page load: on error it shows the server message, otherwise it redraws the
 * list and may end paging.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.widget.Toast;

import com.garrolin.xunyoubao.callback.SimpleCallback;

class GameDetailLoadMoreCallback implements SimpleCallback {
    final int startIndex;
    final GameDetailActivity activity;

    GameDetailLoadMoreCallback(GameDetailActivity activity, int startIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
    }

    @Override
    public void onComplete() {
        if (activity.netWorkEntity.hasError()) {
            Toast.makeText(activity, activity.netWorkEntity.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            activity.commentAdapter.notifyDataSetChanged();
            // startIndex is the comment count before the load, so fewer than 10 new comments means
            // the last page: e.g. 20 before and 27 after adds only 7, and load-more is turned off.
            if (10 > activity.comments.size() - startIndex)
                activity.commentListView.setLoadEnable(false);
        }
    }
}
