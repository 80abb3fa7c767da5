package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.view.View;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.CommonUtils;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class GameDetailCallback extends ToastAjaxCallBack {
    final GameDetailActivity activity;

    GameDetailCallback(GameDetailActivity gamedetailactivity, Context context)
    {
        super(context);
        activity = gamedetailactivity;
    }

    public void handleSuccess(String s)
    {
        super.onSuccess(s);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseGameDetail(s, activity.gameDetail);
        if (activity.netWorkEntity.hasError())
            CommonUtils.showMessage("错误：\n" + activity.netWorkEntity.errmsg, activity);
        else
            activity.refreshView();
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
