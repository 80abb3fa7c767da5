/*
 * Runs on a timer to ask the server for recommended games, with the request size read from
 * preferences. The saved size, 4 by default, is used only when the saved date is today. A new day
 * saves today's date and resets the size to 4.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrolin.xunyoubao.api.ApiClient;

import java.util.TimerTask;

class RecommendCheckTask extends TimerTask
{

    final MainActivity activity;

    RecommendCheckTask(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public void run()
    {
        // While a list load runs, the task cancels the whole timer and clears it instead of
        // checking, so this timer fires no more.
        if(activity.isLoading)
        {
            activity.refreshTimer.cancel();
            activity.refreshTimer = null;
            return;
        }
        activity.lastTime.setToNow();
        // today is built as year-month-day, with the 0-based month raised by one.
        String today = activity.lastTime.year + "-" + (1 + activity.lastTime.month) + "-" + activity.lastTime.monthDay;
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String savedDate = sharedpreferences.getString("checkRecommentListDateFlag", "");
        activity.itemCount = sharedpreferences.getInt("checkRcommentListPageSize", 4);
        if(!today.equals(savedDate))
        {
            sharedpreferences.edit().putString("checkRecommentListDateFlag", today).commit();
            activity.itemCount = 4;
        }
        ApiClient.getInstance().getRecommendGames(activity.user.userid, activity.itemCount, 0, activity.recommendCheckCallback);
    }
}
