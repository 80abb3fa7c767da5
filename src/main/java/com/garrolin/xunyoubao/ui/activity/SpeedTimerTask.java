/*
 * Timer callback that, on each tick, posts a speed display update to the UI thread through the
 * speed text view.
 */
package com.garrolin.xunyoubao.ui.activity;

import java.util.TimerTask;

class SpeedTimerTask extends TimerTask {

    final DownloadManageActivity activity;

    SpeedTimerTask(DownloadManageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.downloadSpeedText.post(new SpeedUpdateRunnable(this));
    }
}
