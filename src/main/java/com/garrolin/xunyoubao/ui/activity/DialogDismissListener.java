/*
 * Closes the download prompt. It tells the service's mobile download listener that the prompt is
 * finished, dismisses the dialog, then finishes the activity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.utils.GarroLinService;

class DialogDismissListener implements View.OnClickListener {
    final AlertDialogActivity activity; 

    DialogDismissListener(AlertDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        GarroLinService.getInstance().mobileDownloadListener.onFinish();
        activity.dialog.dismiss();
        activity.finish();
    }
}
