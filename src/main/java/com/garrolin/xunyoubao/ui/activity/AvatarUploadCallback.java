/*
 * Handles the result of an avatar upload. On success it shows the activity's avatarDrawable in
 * avatarImage and logs the server response; on failure it logs the error number and message. Each
 * override first delegates to ToastAjaxCallBack.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.util.Log;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;

class AvatarUploadCallback extends ToastAjaxCallBack {

    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void uploadSuccess(String obj) {
        super.onSuccess(obj);
        activity.avatarImage.setImageDrawable(activity.avatarDrawable);
        Log.i("上传头像成功", obj);
    }


    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        Log.e("上传头像失败：", errorNo + " " + strMsg);
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so a result of any other type throws ClassCastException
        // here.
        uploadSuccess((String)result
        );

    }
}
