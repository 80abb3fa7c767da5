/*
 * Finishes a comment post by checking the activity's network entity. On error it shows the error
 * message as a toast. Otherwise it inserts the locally built comment at index 0, so the newest
 * comment is listed first, and refreshes the adapter.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.widget.Toast;

import com.garrolin.xunyoubao.callback.SimpleCallback;
import com.garrolin.xunyoubao.model.Comment;

class CommentPostCallback implements SimpleCallback {
    final GameDetailClickListener listener;
    final Comment comment;

    CommentPostCallback(GameDetailClickListener listener, Comment comment)
    {
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onComplete()
    {
        if (listener.activity.netWorkEntity.hasError())
        {
            Toast.makeText(listener.activity, listener.activity.netWorkEntity.errmsg, Toast.LENGTH_SHORT).show();
        } else
        {
            listener.activity.comments.add(0, comment);
            listener.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
