/*
 * Receives the QQ SDK's user-info result and copies gender, nickname, openid and avatar URL into
 * LoginActivity's user. It then shows the loading overlay and registers through
 * ApiClient.registerByQq with the activity's userCallBack. SDK errors are only recorded into the
 * shared NetWorkEntity, and cancel does nothing.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.view.View;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.NetWorkEntity;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {

    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            String gender = response.getString("gender");
            // "男" maps to "1" and any other value to "0".
            activity.user.gender = (gender.equals("男") ? "1" : "0");
            activity.user.nickname = response.getString("nickname");
            activity.user.account = response.getString("openid");
            activity.user.avatar_url = response.getString("figureurl");
            Toast.makeText(activity, "caocaocaocaocao", Toast.LENGTH_SHORT).show();
            activity.loadingLayout.setVisibility(View.VISIBLE);
            ApiClient.getInstance().registerByQq(activity.user.gender, activity.user.nickname,
                    activity.user.profile, activity.user.account, activity.userCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Only the shared error state is set here; no toast is shown and the overlay is left
        // unchanged.
        NetWorkEntity.getInstance().errcode = uiError.errorCode;
        NetWorkEntity.getInstance().errmsg = uiError.errorMessage + "\n" + uiError.errorDetail;
    }

    @Override
    public void onCancel() {
    }
}
