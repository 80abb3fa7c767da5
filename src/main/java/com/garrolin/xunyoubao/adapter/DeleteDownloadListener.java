/*
 * Cancels one download and removes its service task, database row, shared list entry and APK file.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.View;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.StorageUtils;
import com.garrolin.xunyoubao.utils.GarroLinService;

/**
 * 取消/删除下载
 */
class DeleteDownloadListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final DownloadGame game;

    DeleteDownloadListener(DownloadingAdapter adapter, DownloadGame game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // Stops the transfer through the service before its record and file are removed.
        GarroLinService.getInstance().pauseDownloadAndNext(game.gameId, true);
        game.isDownloading = false;
        adapter.db.delete(game);
        adapter.downloads.remove(game);
        StorageUtils storageUtils = new StorageUtils(adapter.context);
        // The path is DOWNLOAD_DIR plus the game name plus ".apk", so a game named X maps to
        // DOWNLOAD_DIR + "X.apk".
        storageUtils.deleteFile(AppConfig.DOWNLOAD_DIR + game.gameName + ".apk");
    }
}
