/*
 * Turns download and install broadcasts into calls on the owning FavoriteManageActivity, passing
 * the game id and, for progress, the total and current counts. A progress broadcast returns early,
 * and an action matching none of the three is ignored.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavoriteDownloadReceiver extends BroadcastReceiver {

    final FavoriteManageActivity activity;

    FavoriteDownloadReceiver(FavoriteManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.garrolin.xunyoubao.action.DOWNLOADING".equals(intent.getAction())) {
            // A missing count or current extra defaults to 0, so the activity can receive a
            // progress call whose total is 0.
            activity.onDownloadProgress(intent.getStringExtra("gameId"), intent.getLongExtra("count", 0l), intent.getLongExtra("current", 0l));
            return;
        }
        if ("com.garrolin.xunyoubao.action.START_DOWNLOAD".equals(intent.getAction())) {
            activity.onDownloadStarted(intent.getStringExtra("gameId"));
        } else if ("com.garrolin.xunyoubao.action.INSTALLED".equals(intent.getAction())) {
            activity.onGameInstalled(intent.getStringExtra("gameId"), intent.getStringExtra("packageName"));
        }
    }

}
