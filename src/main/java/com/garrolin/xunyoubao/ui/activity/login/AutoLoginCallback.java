/*
 * Closes the set-password screen once the follow-up login request answers. A response is parsed
 * into the activity's user, and the caller gets the phone and password extras with RESULT_OK or
 * RESULT_CANCELED, chosen by the shared NetWorkEntity error state. A transport failure always
 * returns RESULT_CANCELED with the same extras. Both paths hide the loading overlay and finish the
 * activity, so the caller's onActivityResult sees the outcome.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class AutoLoginCallback extends ToastAjaxCallBack {

    final SetPwdActivity activity;

    final String phone;
    final String password;

    AutoLoginCallback(SetPwdActivity activity, Context context, String phone, String password) {
        super(context);
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(Object t) {
        handleResult((String) t);
    }

    /**
     * The extras are built before the branch so that both results carry the "login" flag, the
     * phone and the password. hasError is read after parseUser, so the branch reads the singleton
     * state as it stands after parsing this response.
     */
    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseUser(result, activity.user);
        Intent i = new Intent();
        i.putExtra("login", true);
        i.putExtra("phone_num", phone);
        i.putExtra("pwd", password);
        if (!NetWorkEntity.getInstance().hasError()) {
            activity.setResult(Activity.RESULT_OK, i);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, i);
            Toast.makeText(activity, "登录失败：" + NetWorkEntity.getInstance().errmsg,
                    Toast.LENGTH_LONG).show();
        }
        // finish runs on both branches, so the failure Toast is shown on the activity context just
        // as the activity closes.
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingLayout.setVisibility(View.GONE);
        Intent i = new Intent();
        i.putExtra("login", true);
        i.putExtra("phone_num", phone);
        i.putExtra("pwd", password);
        activity.setResult(Activity.RESULT_CANCELED, i);
        activity.finish();
    }
}
