// Stand-in for the Tencent (QQ) SDK's IUiListener, written from the app's calls: what a login or
// a user-info request reports to; onComplete gets an org.json.JSONObject.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
