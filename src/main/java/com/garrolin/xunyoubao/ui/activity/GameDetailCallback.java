/*
 * Handles the reply to the game detail request, and both outcomes hide the loading layout. On
 * success it passes the body and the activity's game detail to the parser, then shows the network
 * entity's error message or redraws the screen. On failure it stores the error code and message in
 * the shared network entity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.view.View;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.CommonUtils;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class GameDetailCallback extends ToastAjaxCallBack {
    final GameDetailActivity activity;

    GameDetailCallback(GameDetailActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    public void handleSuccess(String result)
    {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseGameDetail(result, activity.gameDetail);
        if (activity.netWorkEntity.hasError())
            CommonUtils.showMessage("错误：\n" + activity.netWorkEntity.errmsg, activity);
        else
            activity.refreshView();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg)
    {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingLayout.setVisibility(View.GONE);
        NetWorkEntity.getInstance().errcode = errorNo;
        // The message puts the library text and the throwable's message on two lines; a throwable
        // without a message adds the text null.
        NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }
}
