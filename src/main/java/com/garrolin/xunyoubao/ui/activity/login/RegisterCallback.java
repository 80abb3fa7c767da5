/*
 * Handles the registration response for LoginActivity, parsing it into activity.user. With no
 * NetWorkEntity error it calls shareToWeibo, stores the userid under "userId", opens MainActivity
 * and finishes. A server error toasts errmsg; a transport failure hides the overlay and toasts
 * strMsg.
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
import com.garrolin.xunyoubao.utils.ServerDataParser;

class RegisterCallback extends ToastAjaxCallBack {

    final LoginActivity activity;

    RegisterCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        handleResult((String) t);
    }

    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        ServerDataParser.getInstance().parseUser(result, activity.user);
        if (!NetWorkEntity.getInstance().hasError()) {
            // shareToWeibo is called before finish, while the activity is still alive.
            activity.shareToWeibo();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().
                    putString("userId", activity.user.userid).commit();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "注册失败...请用其他登录方式尝试\n\n" + NetWorkEntity.getInstance().errmsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "注册失败...请用其他登录方式尝试\n" + strMsg, Toast.LENGTH_SHORT).show();
    }
}
