/*
 * Finishes a comment refresh: on error it shows the server message, otherwise it ends paging if
 * the first page is short and redraws the list.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.widget.Toast;

import com.garrolin.xunyoubao.callback.SimpleCallback;

class GameDetailRefreshCallback implements SimpleCallback {
    final GameDetailActivity activity;

    GameDetailRefreshCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.netWorkEntity.hasError()) {
            Toast.makeText(activity, activity.netWorkEntity.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            // Fewer than 10 comments after a refresh means only one short page exists, so
            // load-more is turned off.
            if (10 > activity.comments.size())
                activity.commentListView.setLoadEnable(false);
            activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
