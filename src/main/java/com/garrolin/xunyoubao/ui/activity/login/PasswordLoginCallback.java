/*
 * Handles the password-login response for LoginActivity. If NetWorkEntity shows no error, it
 * parses the user, stores the userid under "userId" in the default shared preferences, opens
 * MainActivity and finishes the login screen. errcode -3 instead sets
 * AppConfig.newUserUploadPending and calls saveProfile; other server errors get only the base
 * handling. A transport failure hides the overlay and toasts the error number and message.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class PasswordLoginCallback extends ToastAjaxCallBack {

    final LoginActivity activity;

    PasswordLoginCallback(LoginActivity activity, Context context) {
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
        activity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "连接服务器失败！" + errorNo
                + " " + strMsg, Toast.LENGTH_SHORT).show();
    }

    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        // The status is parsed first so that hasError and errcode describe this response before
        // the user is parsed.
        ServerDataParser.getInstance().parseStatus(result);
        if (!NetWorkEntity.getInstance().hasError()) {
            ServerDataParser.getInstance().parseUser(result, activity.user);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().
                    putString("userId", activity.user.userid).commit();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (NetWorkEntity.getInstance().errcode == -3) {
            AppConfig.newUserUploadPending = true;
            activity.saveProfile();
        }
    }
}
