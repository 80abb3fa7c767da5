/*
 * Handles the server's user-info reply by parsing it into the main screen's user, then checking
 * the activity's network result for an error. On success it shows the avatar and the greeting. On
 * error it clears the stored login, flags local packages for upload and sends the user to the
 * login screen.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class UserInfoCallback extends ToastAjaxCallBack {
    final MainActivity activity;

    UserInfoCallback(MainActivity mainactivity, Context context) {
        super(context);
        activity = mainactivity;
    }

    public void onUserInfoLoaded(String response) {
        super.onSuccess(response);
        ServerDataParser.getInstance().parseUser(response, activity.user);
        if (!activity.networkEntity.hasError()) {
            // An empty avatar URL skips both the direct display and the threaded load.
            if (!"".equals(activity.user.avatar_url)) {
                // The avatar is shown now, and again from AvatarLoadRunnable on its own thread.
                activity.bitmapUtils.display(activity.userAvatarBtn, activity.user.avatar_url);
                (new Thread(new AvatarLoadRunnable(this))).start();
            }
            activity.slidingMenu.getMenu().invalidate();
            // An empty nickname is greeted as a new user.
            activity.userNameTxt.setText("欢迎，" + ("".equals(activity.user.nickname) ? "新用户" : activity.user.nickname));
        } else {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // "-1" is the no-user id that IntroSkipClickListener checks to route to login.
            sharedpreferences.edit().putString("userId", "-1").commit();
            sharedpreferences.edit().putBoolean("needUploadLocalPackage", true).commit();
            activity.user.userid = "-1";
            Toast.makeText(activity, "用户信息有误，请重新登录！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, com.garrolin.xunyoubao.ui.activity.login.LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        onUserInfoLoaded((String) obj);
    }
}
