/*
 * Posted by ApkInstallRunnable through View.post, so on the UI thread it sets the open button
 * image and redraws the list.
 */
package com.garrolin.xunyoubao.adapter;

import com.garrolin.xunyoubao.R;

class InstalledRefreshRunnable implements Runnable {
    final ApkInstallRunnable installTask;

    InstalledRefreshRunnable(ApkInstallRunnable task) {
        this.installTask = task;
    }

    @Override
    public void run() {
        installTask.listener.adapter.viewHolder.openButton.setImageResource(R.drawable.open_btn_bg);
        installTask.listener.adapter.notifyDataSetChanged();
    }
}
