/*
 * Handles the password-reset answer on SetPwdActivity's forgot-password path. The status is parsed
 * into NetWorkEntity. On success it toasts and logs in with the new password through
 * loginWithPhone, keeping the activity open. On an error it returns RESULT_CANCELED with the
 * login, phone and password extras, then finishes and toasts errmsg; a transport failure takes the
 * same cancel path without the toast.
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

/**
 * Phone forget password server callback
 */
class ResetPwdCallback extends ToastAjaxCallBack {

    final SetPwdActivity activity;

    ResetPwdCallback(SetPwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        handleResult((String) t);
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingLayout.setVisibility(View.GONE);
        Intent i = new Intent();
        i.putExtra("login", true);
        i.putExtra("phone_num", activity.phone);
        i.putExtra("pwd", activity.password);
        activity.setResult(Activity.RESULT_CANCELED, i);
        activity.finish();
    }

    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseStatus(result);
        if (!NetWorkEntity.getInstance().hasError()) {
            Toast.makeText(activity, "重置密码成功", Toast.LENGTH_LONG).show();
            // Unlike the error branch, no result is set and finish is not called here; the phone
            // and password just stored on the activity are reused for the login.
            activity.loginWithPhone(activity.phone, activity.password);
        } else {
            Intent i = new Intent();
            i.putExtra("login", true);
            i.putExtra("phone_num", activity.phone);
            i.putExtra("pwd", activity.password);
            activity.setResult(Activity.RESULT_CANCELED, i);
            // finish comes before the Toast, which still uses the activity context for display.
            activity.finish();
            Toast.makeText(activity, "重置密码失败：" + NetWorkEntity.getInstance().errmsg,
                    Toast.LENGTH_LONG).show();
        }
    }
}
