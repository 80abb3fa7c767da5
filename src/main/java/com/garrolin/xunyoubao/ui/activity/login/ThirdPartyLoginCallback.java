/*
 * Handles a third-party login response for LoginActivity. It parses the user into activity.user
 * and, when NetWorkEntity shows no error, stores the userid under "userId"; it does not navigate.
 * A transport failure copies the error number and message into NetWorkEntity so later hasError and
 * errmsg checks see it, and hides the overlay.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class ThirdPartyLoginCallback extends ToastAjaxCallBack {

    final LoginActivity activity;

    ThirdPartyLoginCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        handleResult((String) t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        NetWorkEntity.getInstance().errcode = errorNo;
        // errmsg joins the two messages on separate lines, e.g. strMsg "timeout" and exception
        // message "reset" give "timeout\nreset".
        NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
        activity.loadingLayout.setVisibility(View.GONE);
    }

    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseUser(result, activity.user);
        if (!NetWorkEntity.getInstance().hasError()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().
                    putString("userId", activity.user.userid).commit();
        }
    }
}
