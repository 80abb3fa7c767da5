/*
 * A ToastAjaxCallBack<Object> for LoginActivity requests whose response is not processed here;
 * failures go straight to the base handling and success keeps the inherited behaviour.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;

class SilentFailureCallback extends ToastAjaxCallBack<Object> {

    final LoginActivity activity;

    SilentFailureCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
    }
}
