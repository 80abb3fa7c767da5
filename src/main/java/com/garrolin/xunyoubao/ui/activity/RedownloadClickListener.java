/*
 * Restarts a finished download from scratch. It clears the game's downloaded flag, progress,
 * installed state and package name, saves the record, queues the game again with the service and
 * redraws both lists.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.GarroLinService;

class RedownloadClickListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    final DownloadGame game;

    RedownloadClickListener(DownloadManageActivity activity, DownloadGame game) {
        this.activity = activity;
        this.game = game;
    }

    public void onClick(View v) {
        game.downloaded = 0;
        game.count = 0;
        game.current = 0;
        game.installed = false;
        game.packageName = "";
        activity.database.update(game);

        // The game is added before showDownloadingTasks so the count includes it.
        activity.downloadingGames.add(game);
        // Passed false here, unlike the true that DownloadToggleClickListener passes when a row's
        // button starts a download.
        GarroLinService.getInstance().scheduleDownload(game, false);
        activity.showDownloadingTasks();
        activity.showDownloadedRecords();
    }
}
