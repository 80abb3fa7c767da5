/*
 * Handles a click in the dialog screen: it tells the service's mobile download listener to start,
 * then dismisses the dialog and closes the activity, so the screen is gone once the download
 * begins.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.utils.GarroLinService;

class AlertDialogClickListener implements View.OnClickListener {
    final AlertDialogActivity activity;

    AlertDialogClickListener(AlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GarroLinService.getInstance().mobileDownloadListener.onStart();
        activity.dialog.dismiss();
        activity.finish();
    }
}
