/*
 * Leaves the intro for the main screen when a user id is set, or for the login screen when the id
 * is "-1". It then finishes the intro so that back does not return to it.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;

class IntroSkipClickListener implements View.OnClickListener {
    final IntroductionActivity activity;

    IntroSkipClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // "-1" marks no logged-in user, the value UserInfoCallback stores after a bad login.
        if (!"-1".equals(activity.user.userid))
            intent.setClass(activity, MainActivity.class);
        else
            intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
