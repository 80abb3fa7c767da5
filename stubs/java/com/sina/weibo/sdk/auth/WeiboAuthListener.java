// Stand-in for the Weibo SDK's WeiboAuthListener, written from the app's calls: what an
// authorization reports to (onComplete gets the OAuth values: access_token, expires_in, uid).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
