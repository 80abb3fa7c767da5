/*
 * Installs a downloaded game package off the UI thread and reports the outcome to the activity's
 * handler. It reads the archive at the download directory plus gameName plus ".apk" to record the
 * package name on the game. It then sends the installer's result code as the message's what and
 * the game as its obj.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.ApkInstaller;

class ApkInstallRunnable implements Runnable {

    final InstallClickListener listener;

    ApkInstallRunnable(InstallClickListener installClickListener) {
        this.listener = installClickListener;
    }

    public void run() {
        Message msg = listener.activity.handler.obtainMessage();
        PackageInfo info = listener.activity.getPackageManager().getPackageArchiveInfo(AppConfig.DOWNLOAD_DIR + listener.game.gameName + ".apk", PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for a missing or unparsable file, and packageName
        // then keeps its old value.
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            listener.game.packageName = appInfo.packageName;
        }
        msg.what = ApkInstaller.installApk(listener.activity, AppConfig.DOWNLOAD_DIR + listener.game.gameName + ".apk");
        msg.obj = listener.game;
        listener.activity.handler.sendMessage(msg);
    }
}
