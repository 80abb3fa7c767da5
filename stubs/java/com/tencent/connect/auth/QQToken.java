// Stand-in for the Tencent (QQ) SDK's QQToken, written from the app's calls: the signed-in
// account (open id) and its access token, passed from Tencent to UserInfo.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** expiresIn (the lifetime in seconds) is not checked by the stand-in. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }
}
