// Stand-in for the Tencent (QQ) SDK's UserInfo, written from the app's calls: answers, on the
// main thread, a profile made here for the token's account (nickname, gender, desc, openid and
// the figureurl fields, which are empty: the stand-in has no pictures).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Reports the profile to onComplete, or onError when no account is signed in. */
    public void getUserInfo(final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final String openId = token.getOpenId();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token.getAccessToken())) {
            main.post(() -> listener.onError(new UiError(-1, "not signed in", "no open id or access token")));
            return;
        }
        final JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("openid", openId);
            profile.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
            profile.put("gender", (openId.hashCode() & 1) == 0 ? "男" : "女");
            profile.put("desc", "");
            profile.put("figureurl", "");
            profile.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(profile));
    }
}
