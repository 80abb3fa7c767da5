/*
 * Checks whether a phone number already has an account before sending a verification code, for
 * both the registration and forgot-password modes of PhoneRegistActivity. The response is parsed
 * into a fresh User only so that NetWorkEntity shows whether the lookup found someone. When the
 * mode allows it, a code is generated, sent by SMS, and SetPwdActivity is started for a result
 * with the phone, the code and the mode.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.utils.ServerDataParser;

/**
 * Phone register
 */
class PhoneRegisterCallback extends ToastAjaxCallBack {

    final PhoneRegistActivity activity;

    PhoneRegisterCallback(PhoneRegistActivity activity, Context context) {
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
    }

    public void handleResult(String result) {
        super.onSuccess(result);
        activity.loadingLayout.setVisibility(View.GONE);
        User user = new User();
        ServerDataParser.getInstance().parseUser(result, user);
        // Case table: user found while registering shows "already registered"; no user while
        // resetting shows "no such user"; found while resetting, or not found while registering,
        // falls through and proceeds.
        if (!NetWorkEntity.getInstance().hasError() && !activity.forgetPwd) {
            Toast.makeText(activity, "该手机号已注册，请直接登录或尝试更换其他手机号注册",
                    Toast.LENGTH_LONG).show();
        } else if (NetWorkEntity.getInstance().hasError() && activity.forgetPwd) {
            Toast.makeText(activity, "未检测到该用户存在，请直接尝试手机号注册", Toast.LENGTH_LONG)
                    .show();
        } else {
            // The code is kept on the activity and passed as an extra; sendSms gets a null
            // callback, so its outcome is not observed here.
            activity.verifyCode = activity.randomCode();
            ApiClient.getInstance().sendSms(activity.phone, activity.verifyCode, null);
            Intent i = new Intent(activity, SetPwdActivity.class);
            i.putExtra("phone_num", activity.phone);
            i.putExtra("verify_code", activity.verifyCode);
            i.putExtra("forgetPwd", activity.forgetPwd);
            // LoginActivity.loginRequestCode is reused as the request code.
            activity.startActivityForResult(i, LoginActivity.loginRequestCode);
        }
    }
}
