/*
 * Handles the server's answer to setting the password of a new phone account in SetPwdActivity.
 * The result string is parsed as the new userid. The caller then gets the "login", phone and
 * password extras: RESULT_OK with "login_phone" saved when NetWorkEntity has no error, or
 * RESULT_CANCELED and a toast otherwise. A transport failure also returns RESULT_CANCELED with the
 * same extras, and every path finishes the activity.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;

/**
 * Phone register callback from server
 */
class RegisterPwdCallback extends ToastAjaxCallBack {

    final SetPwdActivity activity;

    RegisterPwdCallback(SetPwdActivity activity, Context context) {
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
        // The userid is assigned before the error check, so on error activity.user holds whatever
        // parseResultString returned.
        activity.user.userid = ServerDataParser.getInstance().parseResultString(result);
        Intent i = new Intent();
        i.putExtra("login", true);
        i.putExtra("phone_num", activity.phone);
        i.putExtra("pwd", activity.password);
        // The branch reads the NetWorkEntity state as it stands after the parse step; the extras
        // built above go out with either result code.
        if (!NetWorkEntity.getInstance().hasError()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().
                    putString("login_phone", activity.phone).commit();
            activity.setResult(Activity.RESULT_OK, i);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, i);
            Toast.makeText(activity, "注册失败：" + NetWorkEntity.getInstance().errmsg,
                    Toast.LENGTH_LONG).show();
        }
        // finish on both branches hands the result to the caller's onActivityResult.
        activity.finish();
    }
}
