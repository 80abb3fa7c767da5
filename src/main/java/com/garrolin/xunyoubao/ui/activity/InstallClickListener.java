/*
 * Handles the install or open button of a downloaded game. An installed game is launched by
 * package name. If no launch intent exists, the game is marked not installed, its progress is
 * cleared when the APK is also gone, the record is saved and both lists are redrawn. A game that
 * is not installed is installed on a worker thread when its APK exists; otherwise the user is told
 * to download again.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.AppConfig;

import java.io.File;

class InstallClickListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    final DownloadGame game;

    InstallClickListener(DownloadManageActivity activity, DownloadGame game) {
        this.activity = activity;
        this.game = game;
    }

    public void onClick(View v) {
        if (game.installed) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity.
            Intent it = activity.getPackageManager().getLaunchIntentForPackage(game.packageName);
            if (it != null) {
                activity.startActivity(it); // 启动应用。
            } else {
                Toast.makeText(activity, "没有找到 " + game.gameName + " 请尝试重新安装", Toast.LENGTH_SHORT).show();
                game.installed = false;
                // Progress is kept while the APK file still exists; only a missing file resets
                // count, current and packageName.
                if (!new File(AppConfig.DOWNLOAD_DIR + game.gameName + ".apk").exists()) {
                    game.count = 0;
                    game.current = 0;
                    game.packageName = "";
                }
                activity.database.update(game);
                activity.showDownloadingTasks();
                activity.showDownloadedRecords();
            }
        } else {
            if (new File(AppConfig.DOWNLOAD_DIR + game.gameName + ".apk").exists()) {
                Toast.makeText(activity, "正在安装 " + game.gameName, Toast.LENGTH_SHORT).show();
                // Installation runs off the UI thread; the result comes back through
                // handler.
                new Thread(new ApkInstallRunnable(this)).start();
            } else {
                Toast.makeText(activity, "没有找到安装包，请尝试重新下载", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
