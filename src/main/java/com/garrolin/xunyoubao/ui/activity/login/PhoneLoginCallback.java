/*
 * Completes phone login for PhoneLoginActivity. The response is parsed into the activity's user;
 * with no NetWorkEntity error, the phone is saved under "login_phone" and the activity returns
 * RESULT_OK with a "login" flag and finishes. A server error keeps the screen open and toasts
 * errmsg; a transport failure hides the overlay and then runs the base handling.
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
 * Phone login
 */
class PhoneLoginCallback extends ToastAjaxCallBack {

    final PhoneLoginActivity activity;

    PhoneLoginCallback(PhoneLoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        handleResult((String) t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.loadingLayout.setVisibility(View.GONE);
        super.onFailure(t, errorNo, strMsg);
    }

    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseUser(result, activity.user);
        if (!NetWorkEntity.getInstance().hasError()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().
                    putString("login_phone", activity.phone).commit();
            Intent i = new Intent();
            i.putExtra("login", true);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            Toast.makeText(activity, "登录失败：" + NetWorkEntity.getInstance().errmsg,
                    Toast.LENGTH_LONG).show();
        }
    }
}
