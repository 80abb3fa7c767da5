/*
 * Installs a downloaded game package on a worker thread and reports the outcome. It copies the
 * package name out of the archive in the download directory into the shared game detail, runs the
 * installer on that same path, and posts the installer's result code with the game detail to the
 * detail activity's handler.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.garrolin.xunyoubao.utils.ApkInstaller;
import com.garrolin.xunyoubao.utils.AppConfig;

class ApkInfoRunnable
    implements Runnable
{

    final GameDetailClickListener listener;

    ApkInfoRunnable(GameDetailClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Message message = listener.activity.handler.obtainMessage();
        PackageInfo packageinfo = listener.activity.getPackageManager().getPackageArchiveInfo(AppConfig.DOWNLOAD_DIR + listener.activity.gameDetail.name + ".apk", PackageManager.GET_ACTIVITIES);
        // An archive that cannot be parsed leaves packageName at its earlier value, and
        // installation is still attempted.
        if(packageinfo != null)
        {
            ApplicationInfo applicationinfo = packageinfo.applicationInfo;
            listener.activity.gameDetail.packageName = applicationinfo.packageName;
        }
        message.what = ApkInstaller.install(listener.activity, AppConfig.DOWNLOAD_DIR + listener.activity.gameDetail.name + ".apk");
        message.obj = listener.activity.gameDetail;
        listener.activity.handler.sendMessage(message);
    }
}
