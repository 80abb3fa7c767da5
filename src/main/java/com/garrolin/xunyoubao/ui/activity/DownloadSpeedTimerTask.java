/*
 * Each timer tick posts a DownloadSpeedUpdater to the speed text view, which moves the update onto
 * the UI thread.
 */
package com.garrolin.xunyoubao.ui.activity;

import java.util.TimerTask;

class DownloadSpeedTimerTask extends TimerTask {
    final GameDetailActivity activity;

    DownloadSpeedTimerTask(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTxt.post(new DownloadSpeedUpdater(this));
    }
}
