/*
 * Updates the game detail screen from download broadcasts that carry this game's id: start,
 * progress and installed. The button's tag records its state alongside the matching image: 2 after
 * start or mid-download, 3 at full progress, 4 once installed. Progress broadcasts update the bar,
 * add the received bytes to the speed counter, and start a one-second timer if none runs. The
 * timer's DownloadSpeedUpdater shows and clears that counter, and it stops the timer once
 * isDownloading turns false.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garrolin.xunyoubao.R;

import java.util.Timer;

class GameDetailDownloadReceiver extends BroadcastReceiver {
    final GameDetailActivity activity;

    GameDetailDownloadReceiver(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts for other games are ignored; gameDetail.id must already be set, or equals
        // throws.
        if (activity.gameDetail.id.equals(intent.getStringExtra("gameId"))) {
            if ("com.garrolin.xunyoubao.action.START_DOWNLOAD".equals(intent.getAction())) {
                activity.downloadIbtn.setImageResource(R.drawable.detail_pause_btn_bg);
                activity.downloadIbtn.setTag(2);
                activity.downloadTxt.setText("0B/s");
            } else if ("com.garrolin.xunyoubao.action.DOWNLOADING".equals(intent.getAction()) && activity.trackProgress) {
                activity.gameDetail.current = intent.getLongExtra("current", 0L);
                activity.gameDetail.count = intent.getLongExtra("count", 0L);
                // Integer percent, worked out in long arithmetic; a count of 0 gives 0 instead of
                // dividing by zero. E.g. current 5242880 of count 10485760 gives 524288000 /
                // 10485760 = 50.
                int progress = activity.gameDetail.count > 0 ? (int) ((100L * activity.gameDetail.current) / activity.gameDetail.count) : 0;
                // Reaching 100 marks the download finished, and the next timer tick reads this to
                // stop the timer.
                activity.gameDetail.isDownloading = progress != 100;
                if (progress == 100) {
                    activity.downloadIbtn.setImageResource(R.drawable.detail_install_apk_btn_bg);
                    activity.downloadIbtn.setTag(3);
                    activity.downloadTxt.setText("安装中...");
                    activity.downloadProgressBar.setVisibility(View.GONE);
                } else {
                    activity.downloadProgressBar.setVisibility(View.VISIBLE);
                    activity.downloadProgressBar.setProgress(progress);
                    activity.downloadIbtn.setImageResource(R.drawable.detail_pause_btn_bg);
                    activity.downloadIbtn.setTag(2);
                    activity.downloadSpeedBytes = activity.downloadSpeedBytes + intent.getLongExtra("loadData", 0L);
                    // start the once-a-second speed display if it is not running yet
                    if (!activity.timerStarted) {
                        activity.timerStarted = true;
                        activity.timer = new Timer();
                        activity.refreshTask = new DownloadSpeedTimerTask(activity);
                        // The first tick comes after 100 ms and then one every 1000 ms, so the
                        // byte counter reads as bytes per second.
                        activity.timer.schedule(activity.refreshTask, 100L, 1000L);
                    }
                }
            } else if ("com.garrolin.xunyoubao.action.INSTALLED".equals(intent.getAction())) {
                activity.downloadIbtn.setImageResource(R.drawable.detail_open_app_btn_bg);
                activity.downloadIbtn.setTag(4);
                activity.downloadTxt.setText("打开");
                activity.downloadProgressBar.setVisibility(View.GONE);
                activity.gameDetail.hasInstalled = true;
                // Setting current equal to count means the updater will not show the resume text
                // for this game.
                activity.gameDetail.current = activity.gameDetail.count;
                activity.gameDetail.isDownloading = false;
                activity.gameDetail.packageName = intent.getStringExtra("packageName");
            }
        }
    }
}
