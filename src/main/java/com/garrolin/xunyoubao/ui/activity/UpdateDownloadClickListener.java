/*
 * Accepts the update offer: it shows a toast, asks the main screen to download the APK from the
 * URL the update XML gave, then dismisses the dialog.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

class UpdateDownloadClickListener implements android.view.View.OnClickListener {
    final UpdateCheckTask task;
    final ConfirmDialog dialog;

    UpdateDownloadClickListener(UpdateCheckTask updatechecktask, ConfirmDialog confirmdialog) {
        task = updatechecktask;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(task.activity, "已经开始下载...", Toast.LENGTH_SHORT).show();
        task.activity.downloadApk(task.activity.updateChecker.apkUrl);
        dialog.dismiss();
    }
}
