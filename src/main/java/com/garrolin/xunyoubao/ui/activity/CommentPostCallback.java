package com.garrolin.xunyoubao.ui.activity;

import android.widget.Toast;

import com.garrolin.xunyoubao.callback.SimpleCallback;
import com.garrolin.xunyoubao.model.Comment;

class CommentPostCallback implements SimpleCallback {
    final GameDetailClickListener activity;
    final Comment comment;

    CommentPostCallback(GameDetailClickListener gamedetaillistener, Comment comment1)
    {
        super();
        activity = gamedetaillistener;
        comment = comment1;
    }

    @Override
    public void onComplete()
    {
        if (activity.activity.netWorkEntity.hasError())
        {
            Toast.makeText(activity.activity, activity.activity.netWorkEntity.errmsg, 0).show();
        } else
        {
            activity.activity.comments.add(0, comment);
            activity.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
