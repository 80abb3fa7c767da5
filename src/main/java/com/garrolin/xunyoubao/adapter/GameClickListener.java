/*
 * Opens GameDetailActivity for the tapped game, passing the Game and the adapter's fromSearch flag
 * as extras, which requires Game to be Serializable or Parcelable.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Intent;
import android.view.View;

import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;

class GameClickListener implements View.OnClickListener {

    final GameAdapter adapter;
    final Game game;

    GameClickListener(GameAdapter adapter, Game game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GameDetailActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("fromSearch", adapter.fromSearch);
        adapter.context.startActivity(intent);
    }
}
