/*
 * Receives the Weibo OAuth result for LoginActivity. A valid token is kept on the activity, saved
 * through AccessTokenStore, and used with its uid in loadWeiboUser to fetch the profile. An
 * invalid session toasts a failure and appends the bundle's "code" value when there is one; cancel
 * and SDK exceptions only toast.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.garrolin.xunyoubao.utils.AccessTokenStore;

class WeiboAuthCallback implements WeiboAuthListener {

    final LoginActivity activity;

    WeiboAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // 从 Bundle 中解析 Token
        activity.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // accessToken is assigned before this check, so it is replaced even when the session is
        // invalid, but it is stored only when valid.
        if (activity.accessToken.isSessionValid()) {
            AccessTokenStore.save(activity, activity.accessToken);
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT)
                    .show();
            activity.loadWeiboUser(activity.accessToken.getToken(), activity.accessToken.getUid());
        } else {
            String code = bundle.getString("code");
            String message = "授权失败";
            // TextUtils.isEmpty is true for both null and "", so the code is appended only when
            // the bundle holds a non-empty value.
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity,
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();

    }
}
