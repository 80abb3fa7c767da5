/*
 * Handles the Weibo profile response for LoginActivity. It hides the loading layout, parses the
 * profile into the activity's user, and continues with syncAccount("2") when no error is reported.
 * On failure it only hides the loading layout after the base class's handling.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;
import android.view.View;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class WeiboUserCallBack extends ToastAjaxCallBack {

    final LoginActivity activity;

    WeiboUserCallBack(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void handleResponse(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseWeiboUser(result, activity.user);
        if (!NetWorkEntity.getInstance().hasError()) {
            activity.syncAccount("2");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

}
