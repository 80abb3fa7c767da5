// Stand-in for the Tencent (QQ) SDK's Tencent class, written from the app's calls: no real
// sign-in is made; login() reports to the listener, on the main thread, as if the user had
// agreed, with an open id and access token made here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /** Lifetime of a made token, in seconds (90 days). */
    private static final String EXPIRES_IN = "7776000";

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Signs in a new made-up account and reports its login values to the listener; returns 0. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        token.setOpenId(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        token.setAccessToken(UUID.randomUUID().toString().replace("-", "").toUpperCase(), EXPIRES_IN);
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", token.getOpenId());
            response.put("access_token", token.getAccessToken());
            response.put("expires_in", EXPIRES_IN);
            response.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
