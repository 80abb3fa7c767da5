/*
 * Removes one download task from the download screen. It marks the game stopped, deletes its
 * database row, drops it from downloadingGames and has the service pause it. It then deletes the
 * partial ".apk.temp" file and removes the row's view. Finally it updates the task count header
 * and speed display from what remains in the list and in the service.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.StorageUtils;
import com.garrolin.xunyoubao.utils.GarroLinService;

class DownloadDeleteClickListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    final DownloadGame game;
    final View view;

    DownloadDeleteClickListener(DownloadManageActivity activity, DownloadGame game, View view) {
        this.activity = activity;
        this.game = game;
        this.view = view;
    }

    public void onClick(View v) {
        game.isDownloading = false;
        activity.database.delete(game);
        activity.downloadingGames.remove(game);
        GarroLinService.getInstance().pauseDownloadAndNext(game.gameId, true);
        StorageUtils utils = new StorageUtils(activity);
        // Only the ".apk.temp" file is deleted; a finished ".apk" with the same game name is left
        // in place.
        utils.deleteFile(AppConfig.DOWNLOAD_DIR + game.gameName + ".apk.temp");
        activity.downloadTaskLayout.removeView(view);

        // Example: with two games left the header reads "下载任务（2）". With none left the header
        // resets and the divider and speed hide.
        if (activity.downloadingGames.size() > 0) {
            activity.downloadingCountText.setText("下载任务（" + activity.downloadingGames.size() + "）");
            activity.hasDownloading = true;
        } else {
            activity.downloadingCountText.setText("下载任务");
            activity.downloadingDividerText.setVisibility(View.INVISIBLE);
            activity.downloadSpeedText.setVisibility(View.GONE);
            activity.hasDownloading = false;
        }

        // Checked after the list branch: with games still listed but no active tasks, the speed
        // display hides and hasDownloading is cleared.
        if (GarroLinService.getInstance().downloadTasks.size() == 0) {
            activity.hasDownloading = false;
            activity.downloadingDividerText.setVisibility(View.INVISIBLE);
            activity.downloadSpeedText.setVisibility(View.GONE);
        }
    }
}
