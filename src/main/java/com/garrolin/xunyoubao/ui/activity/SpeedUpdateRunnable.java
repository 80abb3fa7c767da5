package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

/**
 * One speed-display tick, run on the UI thread.
 */
class SpeedUpdateRunnable implements Runnable {

    final SpeedTimerTask task;

    SpeedUpdateRunnable(SpeedTimerTask task) {
        this.task = task;
    }

    public void run() {
        if (task.activity.hasDownloading) {
            // Switch to k/s or M/s once the text gets too long
            String speed = task.activity.downloadSpeedBytes + "B/s";
            // 12345 gives "12345B/s" (8 chars) and then "12.1k/s". 1234567 goes on to "1205.6k/s"
            // (9 chars) and then "1.2M/s".
            if (speed.length() >= 7) {
                speed = String.format("%10.1fk/s", (float) task.activity.downloadSpeedBytes / 1024).replace(" ", "");
            }
            if (speed.length() >= 9) {
                speed = String.format("%10.1fM/s", (float) task.activity.downloadSpeedBytes / 1024 / 1024).replace(" ", "");
            }
            task.activity.downloadSpeedText.setText(speed);
            task.activity.downloadingDividerText.setVisibility(View.VISIBLE);
            task.activity.downloadSpeedText.setVisibility(View.VISIBLE);
        } else if (task.activity.refreshTimer != null) {
            // When downloading has stopped, the timer and its task are cancelled and cleared, and
            // timerStarted marks them stopped. An update queued behind that finds them cleared.
            task.activity.timerStarted = false;
            task.activity.refreshTimer.cancel();
            task.activity.refreshTimer = null;
            task.activity.refreshTask.cancel();
            task.activity.refreshTask = null;
        }
        // Reset every tick so each reading covers one interval's bytes.
        task.activity.downloadSpeedBytes = 0;
    }
}
