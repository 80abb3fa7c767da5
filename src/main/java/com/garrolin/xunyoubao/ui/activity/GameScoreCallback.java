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

    GameScoreCallback(GameDetailActivity gamedetailactivity, Context context)
    {
        super(context);
        activity = gamedetailactivity;
    }

    public void handleSuccess(String s)
    {
        super.onSuccess(s);
        ServerDataParser.getInstance().parseStatus(s);
        activity.loadingLayout.setVisibility(View.GONE);
        if (NetWorkEntity.getInstance().hasError())
        {
            if (activity.scoreDialog == null)
                activity.scoreDialog = new ConfirmDialog(activity);
            activity.scoreDialog.show();
            activity.scoreDialog.setTitle("出错啦！");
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
    public void onFailure(Throwable throwable, int i, String s)
    {
        super.onFailure(throwable, i, s);
        activity.loadingLayout.setVisibility(View.GONE);
        NetWorkEntity.getInstance().errcode = i;
        NetWorkEntity.getInstance().errmsg = s + "\n" + throwable.getMessage();
    }

    @Override
    public void onSuccess(Object s) {
        handleSuccess((String) s);
    }
}
