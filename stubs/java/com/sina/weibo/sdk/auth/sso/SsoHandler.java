// Stand-in for the Weibo SDK's SsoHandler, written from the app's calls: no real sign-in is made;
// authorize() reports to the listener, on the main thread, as if the user had agreed, with a
// token and account id made here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class SsoHandler {

    private static final AtomicLong NEXT_UID = new AtomicLong(5000000000L);
    /** Lifetime of a made token, in seconds (30 days). */
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    private final Activity activity;
    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        values.putString("uid", String.valueOf(NEXT_UID.incrementAndGet()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }

    /** Nothing to do: authorize() does not go through another activity. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
