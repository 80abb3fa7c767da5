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
        if (task.activity.isDownloading) {
            // Switch to k/s or M/s once the text gets too long
            String speed = task.activity.speedBytes + "B/s";
            // With speedBytes as an integer count, 12345 gives "12345B/s" (8 chars) and then
            // "12.0k/s". 1234567 goes on to "1205.0k/s" (9 chars) and then "1.2M/s".
            if (speed.length() >= 7) {
                speed = String.format("%10.1fk/s", (float) (task.activity.speedBytes / 1024)).replace(" ", "");
            }
            if (speed.length() >= 9) {
                speed = String.format("%10.1fM/s", (float) (task.activity.speedBytes / 1024) / 1024).replace(" ", "");
            }
            task.activity.speedText.setText(speed);
            task.activity.speedLayout.setVisibility(View.VISIBLE);
            task.activity.speedText.setVisibility(View.VISIBLE);
        } else {
            // When downloading has stopped, the timer and its task are cancelled and cleared, and
            // speedRunning marks them stopped.
            task.activity.speedRunning = false;
            task.activity.speedTimer.cancel();
            task.activity.speedTimer = null;
            task.activity.speedTimerTask.cancel();
            task.activity.speedTimerTask = null;
        }
        // Reset every tick so each reading covers one interval's bytes.
        task.activity.speedBytes = 0;
    }
}
