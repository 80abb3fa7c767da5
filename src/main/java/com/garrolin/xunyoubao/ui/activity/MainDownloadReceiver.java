/*
 * Forwards download broadcasts to the main screen by game id: progress with count and current,
 * start, and installed with the package name. Other actions are ignored, and missing long extras
 * read as 0.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainDownloadReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainDownloadReceiver(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the detail screen, no game filter applies here; every matching action is passed
        // on whatever its game id.
        if ("com.garrolin.xunyoubao.action.DOWNLOADING".equals(intent.getAction()))
            activity.updateProgress(intent.getStringExtra("gameId"), intent.getLongExtra("count", 0L), intent.getLongExtra("current", 0L));
        else if ("com.garrolin.xunyoubao.action.START_DOWNLOAD".equals(intent.getAction()))
            activity.markDownloading(intent.getStringExtra("gameId"));
        else if ("com.garrolin.xunyoubao.action.INSTALLED".equals(intent.getAction()))
            activity.markInstalled(intent.getStringExtra("gameId"), intent.getStringExtra("packageName"));
    }
}
