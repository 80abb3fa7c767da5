/*
 * Toggles one download between running and paused from its row button. Starting sets
 * hasDownloading, schedules the game with the service and shows the pause icon. Pausing asks the
 * service to pause it and move on, shows the start icon, and hides the speed display once no
 * service tasks remain.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.GarroLinService;

class DownloadToggleClickListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    final DownloadGame game;

    DownloadToggleClickListener(DownloadManageActivity activity, DownloadGame game) {
        this.activity = activity;
        this.game = game;
    }

    public void onClick(View v) {
        if (!game.isDownloading) {

            // With three tasks running, the first active task's button switches back to "start"
            if (GarroLinService.getInstance().downloadTasks.size() == 3) {
                // Only that row's icon changes here, found through downloadingHolders by gameId. A
                // running game with no holder would make get return null and throw a
                // NullPointerException.
                for (DownloadGame dg : activity.downloadingGames) {
                    if (dg.isDownloading) {
                        activity.downloadingHolders.get(dg.gameId).toggleButton.setImageResource(R.drawable.start_btn_bg);
                        break;
                    }
                }
            }
            // Setting hasDownloading keeps SpeedUpdateRunnable showing the speed; when it is false
            // the runnable stops the timer.
            activity.hasDownloading = true;
            GarroLinService.getInstance().scheduleDownload(game, true);
            ((ImageButton) v).setImageResource(R.drawable.pause_btn_bg);
        } else {
            GarroLinService.getInstance().pauseDownloadAndNext(game.gameId, true);
            ((ImageButton) v).setImageResource(R.drawable.start_btn_bg);

            // Checked after the pause, so a pause that leaves other tasks running keeps the speed
            // display.
            if (GarroLinService.getInstance().downloadTasks.size() == 0) {
                activity.hasDownloading = false;
                activity.downloadingDividerText.setVisibility(View.INVISIBLE);
                activity.downloadSpeedText.setVisibility(View.GONE);
            }
        }
    }
}
