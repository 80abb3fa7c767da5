/*
 * Timer task that ends the favorite button's click lockout by setting favoriteClickable back to
 * true.
 */
package com.garrolin.xunyoubao.ui.activity;

import java.util.TimerTask;

class FavoriteResetTask extends TimerTask {
    final GameDetailClickListener owner;

    FavoriteResetTask(GameDetailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.favoriteClickable = true;
    }
}
