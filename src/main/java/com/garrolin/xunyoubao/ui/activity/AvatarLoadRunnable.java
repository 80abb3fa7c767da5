package com.garrolin.xunyoubao.ui.activity;

/**
 * Worker-thread half of the sidebar avatar refresh: waits a moment so the sliding menu can settle
 * after the user's data arrives, then shows the avatar again on the UI thread
 * (AvatarDisplayRunnable).
 */
class AvatarLoadRunnable implements Runnable {
    final UserInfoCallback callback;

    AvatarLoadRunnable(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callback.activity.userAvatarBtn.post(new AvatarDisplayRunnable(this));
    }
}
