/*
 * Shows the user's avatar URL in the avatar button through the activity's bitmap loader, reached
 * through the load task's callback.
 */
package com.garrolin.xunyoubao.ui.activity;

class AvatarDisplayRunnable implements Runnable {
    final AvatarLoadRunnable task;

    AvatarDisplayRunnable(AvatarLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.activity.bitmapUtils.display(task.callback.activity.userAvatarBtn, task.callback.activity.user.avatar_url);
    }
}
