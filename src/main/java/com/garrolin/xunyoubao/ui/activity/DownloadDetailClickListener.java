/*
 * Opens the game detail screen for the row's game, passing its gameId as the "gameId" extra. The
 * game is fixed when the listener is created.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.garrolin.xunyoubao.model.DownloadGame;

class DownloadDetailClickListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    final DownloadGame game;

    DownloadDetailClickListener(DownloadManageActivity activity, DownloadGame game) {
        this.activity = activity;
        this.game = game;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra("gameId", game.gameId);
        activity.startActivity(intent);
    }
}
