/*
 * Click handler for one downloaded game in DownloadManageActivity; the screen and the game are
 * fixed when it is built, so every click opens the details of that same game.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.garrolin.xunyoubao.model.DownloadGame;

/**
 * Opens GameDetailActivity with this game's id as "gameId", the same as
 * DownloadDetailClickListener.
 */
class DownloadedDetailClickListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    final DownloadGame game;

    /**
     * Both fields are final, so a row rebound to another game needs a new listener.
     */
    DownloadedDetailClickListener(DownloadManageActivity activity, DownloadGame game) {
        this.activity = activity;
        this.game = game;

    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra("gameId", game.gameId);
        activity.startActivity(intent);
    }

}
