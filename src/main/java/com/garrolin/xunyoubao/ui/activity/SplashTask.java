/*
 * Holds the welcome screen for two seconds on a background thread, then chooses the next screen on
 * the UI thread. The first launch goes to the introduction and clears the needIntroduction
 * preference. Later launches go to the main screen for a logged-in user, or to login when userid
 * is "-1". The welcome activity finishes after starting the next one.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;

class SplashTask extends AsyncTask<Integer, Integer, String> {

    final WelcomeActivity activity;

    SplashTask(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    protected String waitSplash(Integer... params) {
        try {
            // An interrupted sleep is ignored, and the task goes on to navigation early.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        return "";
    }

    protected void navigateNext(String result) {
        super.onPostExecute(result);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean needIntroduction = sp.getBoolean("needIntroduction", true);

        Intent navIntent = new Intent();
        if (needIntroduction) {
            navIntent.setClass(activity, IntroductionActivity.class);
            // commit writes synchronously, so the flag is saved before the screen changes.
            sp.edit().putBoolean("needIntroduction", false).commit();

        } else {
            if (!"-1".equals(activity.currentUser.userid)) {
                navIntent.setClass(activity, MainActivity.class);

            } else {
                navIntent.setClass(activity, LoginActivity.class);
            }
        }

        activity.startActivity(navIntent);
        activity.finish();
    }

    @Override
    protected String doInBackground(Integer... params) {
        return waitSplash(params);
    }

    @Override
    protected void onPostExecute(String result) {
        navigateNext(result);
    }
}
