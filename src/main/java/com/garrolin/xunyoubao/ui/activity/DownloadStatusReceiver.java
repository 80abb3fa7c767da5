/*
 * Passes download broadcasts to SearchActivity, chosen by action. A progress action passes the
 * game id with its count and current values, and missing long extras default to 0. A start action
 * marks the game as downloading, and an install action passes the game id and package name. Any
 * other action is ignored.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStatusReceiver extends BroadcastReceiver
{

    final SearchActivity activity;

    DownloadStatusReceiver(SearchActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if("com.garrolin.xunyoubao.action.DOWNLOADING".equals(intent.getAction()))
            activity.updateProgress(intent.getStringExtra("gameId"), intent.getLongExtra("count", 0L), intent.getLongExtra("current", 0L));
        else
        if("com.garrolin.xunyoubao.action.START_DOWNLOAD".equals(intent.getAction()))
            activity.markDownloading(intent.getStringExtra("gameId"));
        else
        if("com.garrolin.xunyoubao.action.INSTALLED".equals(intent.getAction()))
            activity.markInstalled(intent.getStringExtra("gameId"), intent.getStringExtra("packageName"));
    }
}
