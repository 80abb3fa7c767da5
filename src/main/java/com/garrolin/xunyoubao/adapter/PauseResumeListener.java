/*
 * Toggles one download between running and paused through the download service.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.GarroLinService;

/**
 * 暂停/恢复下载
 */
class PauseResumeListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final DownloadGame game;

    PauseResumeListener(DownloadingAdapter adapter, DownloadGame game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // A stopped game is handed to scheduleDownload with a true flag.
        if (!game.isDownloading) {
            GarroLinService.getInstance().scheduleDownload(game, true);
        } else {
            // Pausing also clears isDownloading and switches the button image to start at once,
            // without a list redraw.
            GarroLinService.getInstance().pauseDownloadAndNext(game.gameId, true);
            game.isDownloading = false;
            ((ImageButton) v).setImageResource(R.drawable.start_btn_bg);
        }
    }
}
