package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.StorageUtils;
import com.garrolin.xunyoubao.utils.GarroLinService;

/**
 * Removes one download: its database row, its list entry, its running task, its partial file and
 * its row view.
 */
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
        activity.db.delete(game);
        activity.downloadingGames.remove(game);
        GarroLinService.getInstance().pauseDownloadAndNext(game.gameId, true);
        StorageUtils utils = new StorageUtils(activity);
        // Only the ".apk.temp" partial file is deleted; a finished ".apk" stays.
        utils.deleteFile(AppConfig.DOWNLOAD_DIR + game.gameName + ".apk.temp");
        activity.downloadContainer.removeView(view);

        // The title shows the remaining count; two games left gives "下载任务（2）".
        if (activity.downloadingGames.size() > 0) {
            activity.downloadTitleTxt.setText("下载任务（" + activity.downloadingGames.size() + "）");
            activity.isDownloading = true;
        } else {
            activity.downloadTitleTxt.setText("下载任务");
            activity.speedLayout.setVisibility(View.INVISIBLE);
            activity.speedText.setVisibility(View.GONE);
            activity.isDownloading = false;
        }

        // Checked after the list branch: with games still listed but no active tasks, the speed
        // display hides and isDownloading is cleared.
        if (GarroLinService.getInstance().downloadTasks.size() == 0) {
            activity.isDownloading = false;
            activity.speedLayout.setVisibility(View.INVISIBLE);
            activity.speedText.setVisibility(View.GONE);
        }
    }
}
