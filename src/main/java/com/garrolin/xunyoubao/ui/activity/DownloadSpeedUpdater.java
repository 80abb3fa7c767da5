/*
 * Shows the download speed once per timer tick, and stops the timer once the download is no longer
 * running. The receiver adds received bytes to downloadSpeedBytes, and each run shows that count
 * and zeroes it, so the figure covers one tick.
 */
package com.garrolin.xunyoubao.ui.activity;

class DownloadSpeedUpdater implements Runnable {
    final DownloadSpeedTimerTask task;

    DownloadSpeedUpdater(DownloadSpeedTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.gameDetail.isDownloading) {
            // bytes received since the last tick, shown as B/s, k/s or M/s
            String speed = task.activity.downloadSpeedBytes + "B/s";
            // Seven or more characters means at least 10000 bytes: e.g. 15360 gives "15360B/s" (8
            // chars), then "15.0k/s".
            if (speed.length() >= 7)
                speed = String.format("%10.1fk/s", task.activity.downloadSpeedBytes / 1024F).replace(" ", "");
            // Nine or more characters in the k/s form means about 1000k or more: e.g. 1048576
            // gives "1024.0k/s" (9 chars), then "1.0M/s".
            if (speed.length() >= 9)
                speed = String.format("%10.1fM/s", task.activity.downloadSpeedBytes / 1024F / 1024F).replace(" ", "");
            task.activity.downloadTxt.setText(speed);
        } else if (task.activity.timer != null) {
            // an update queued behind the one that stopped the timer finds it cleared
            if (task.activity.gameDetail.current < task.activity.gameDetail.count) {
                task.activity.downloadTxt.setText("继续下载");
            }
            task.activity.timerStarted = false;
            task.activity.refreshTask.cancel();
            task.activity.refreshTask = null;
            task.activity.timer.cancel();
            task.activity.timer = null;
        }
        // Zeroed on every tick, so the next tick shows only the bytes the receiver adds in the
        // coming second.
        task.activity.downloadSpeedBytes = 0L;
    }
}
