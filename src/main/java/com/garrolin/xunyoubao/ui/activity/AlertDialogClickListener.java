package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.utils.GarroLinService;

class AlertDialogClickListener implements android.view.View.OnClickListener {
    final AlertDialogActivity activity;

    AlertDialogClickListener(AlertDialogActivity alertdialogactivity) {
        activity = alertdialogactivity;
    }

    @Override
    public void onClick(View view) {
        GarroLinService.getInstance().mobileDownloadListener.onStart();
        activity.dialog.dismiss();
        activity.finish();
    }
}
