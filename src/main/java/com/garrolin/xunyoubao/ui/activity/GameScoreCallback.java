/*
 * Handles the reply to a score submission, and both outcomes hide the loading layout. On success
 * the body is parsed for its status. An error is shown in the shared score dialog, which is
 * created if needed. A clean result stores a local GameScore row for the game, which stops further
 * rating in GameDetailClickListener, and reloads the game detail. A failure stores its code and
 * message in the shared network entity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.view.View;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.GameScore;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class GameScoreCallback extends ToastAjaxCallBack {
    final GameDetailActivity activity;

    GameScoreCallback(GameDetailActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    public void handleSuccess(String result)
    {
        super.onSuccess(result);
        ServerDataParser.getInstance().parseStatus(result);
        activity.loadingLayout.setVisibility(View.GONE);
        if (NetWorkEntity.getInstance().hasError())
        {
            if (activity.scoreDialog == null)
                activity.scoreDialog = new ConfirmDialog(activity);
            activity.scoreDialog.show();
            activity.scoreDialog.setTitle("出错啦！");
            // The dialog switches to its message view in place of the score wheel.
            activity.scoreDialog.showContent(activity.scoreDialog.messageText);
            activity.scoreDialog.messageText.setText(activity.netWorkEntity.errmsg);
        } else
        {
            GameScore gamescore = new GameScore();
            gamescore.gameId = activity.gameDetail.id;
            activity.db.save(gamescore);
            activity.loadGameDetail();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg)
    {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingLayout.setVisibility(View.GONE);
        NetWorkEntity.getInstance().errcode = errorNo;
        NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }
}
