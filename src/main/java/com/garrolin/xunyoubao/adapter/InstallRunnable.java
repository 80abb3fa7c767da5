/*
 * Installs a downloaded game's APK on a worker thread and reports the install code with the Game
 * to the adapter's installHandler.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.garrolin.xunyoubao.utils.ApkInstaller;
import com.garrolin.xunyoubao.utils.AppConfig;

class InstallRunnable implements Runnable {
    final DownloadClickListener listener;

    InstallRunnable(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // obtainMessage returns a Message already targeted at installHandler.
        Message msg = listener.adapter.installHandler.obtainMessage();
        // Info is null when the file cannot be parsed, and the package name then stays as it was.
        PackageInfo info = listener.adapter.context.getPackageManager().getPackageArchiveInfo(
                AppConfig.DOWNLOAD_DIR + listener.game.name + ".apk", PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            listener.game.packageName = appInfo.packageName;
        }
        // The package name is read first so GameInstallHandler can store it on the download record
        // when this returns 1.
        msg.what = ApkInstaller.install(listener.adapter.context, AppConfig.DOWNLOAD_DIR + listener.game.name + ".apk");
        msg.obj = listener.game;
        listener.adapter.installHandler.sendMessage(msg);
    }
}
