/*
 * Installs one APK list entry off the UI thread, stores whether the install code was 1 on the
 * entry, queues a UI refresh, and sends the code to the adapter's handler with the user's matching
 * download record.
 */
package com.garrolin.xunyoubao.adapter;

import android.os.Message;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.ApkInstaller;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

class ApkInstallRunnable implements Runnable {
    final ApkItemClickListener listener;

    ApkInstallRunnable(ApkItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = listener.adapter.handler.obtainMessage();
        msg.what = ApkInstaller.install(listener.adapter.context, listener.info.appPath);     //返回: -3为包异常，1为安装成功
        // Set to installed only when the installer was started.
        listener.info.isInstalled = msg.what == 1;
        // View.post runs the refresh on the UI thread, because this worker thread must not touch
        // views.
        listener.adapter.viewHolder.openButton.post(new InstalledRefreshRunnable(this));
        // Quotes in the name are doubled so it stays a literal in the where clause; only the first
        // match is used.
        List<DownloadGame> list = listener.adapter.db.findAllByWhere
                (DownloadGame.class, "gameName='" + String.valueOf(listener.info.appName).replace("'", "''") + "' and userId="
                        + ((GarroLinApplication) listener.adapter.context.getApplicationContext()).user.userid);
        if (list.size() > 0) {
            list.get(0).packageName = listener.info.packageName;
            msg.obj = list.get(0);
        }
        // Always set, so the handler can still name the APK when no record matched and obj stays
        // null.
        msg.getData().putString("appName", listener.info.appName);
        listener.adapter.handler.sendMessage(msg);
    }
}
