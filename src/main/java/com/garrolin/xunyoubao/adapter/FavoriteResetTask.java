/*
 * Re-enables favorite clicks on the adapter when the one-second timer fires, on the Timer's own
 * thread.
 */
package com.garrolin.xunyoubao.adapter;

import java.util.TimerTask;

class FavoriteResetTask extends TimerTask {

    final FavoriteClickListener listener;

    FavoriteResetTask(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.favoriteReady = true;
    }

}
