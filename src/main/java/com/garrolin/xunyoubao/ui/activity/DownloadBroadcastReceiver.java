/*
 * Routes download broadcasts to the download screen by action. Progress updates pass the game id
 * with count, current and loadData, start events pass the id, and install events pass the id and
 * package name. Missing long extras default to 0, and other actions are ignored.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadBroadcastReceiver extends BroadcastReceiver {

    final DownloadManageActivity activity;

    DownloadBroadcastReceiver(DownloadManageActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The constant string comes first in equals, so an intent with no action falls through
        // without a NullPointerException.
        if ("com.garrolin.xunyoubao.action.DOWNLOADING".equals(intent.getAction())) {
            activity.onDownloadProgress(intent.getStringExtra("gameId"), intent.getLongExtra("count", 0),
                    intent.getLongExtra("current", 0), intent.getLongExtra("loadData", 0));
        } else if ("com.garrolin.xunyoubao.action.START_DOWNLOAD".equals(intent.getAction())) {
            activity.onDownloadStarted(intent.getStringExtra("gameId"));
        } else if ("com.garrolin.xunyoubao.action.INSTALLED".equals(intent.getAction())) {
            activity.onGameInstalled(intent.getStringExtra("gameId"), intent.getStringExtra("packageName"));
        }
    }
}
