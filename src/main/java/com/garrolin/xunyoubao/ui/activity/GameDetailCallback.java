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
            CommonUtils.showMessage((new StringBuilder()).append("错误：\n").append(activity.netWorkEntity.errmsg).toString(), activity);
        else
            activity.refreshView();
    }

    @Override
    public void onFailure(Throwable throwable, int i, String s)
    {
        super.onFailure(throwable, i, s);
        activity.loadingLayout.setVisibility(View.GONE);
        NetWorkEntity.getInstance().errcode = i;
        NetWorkEntity.getInstance().errmsg = (new StringBuilder()).append(s).append("\n").append(throwable.getMessage()).toString();
    }

    @Override
    public void onSuccess(Object s) {
        handleSuccess((String) s);
    }
}
