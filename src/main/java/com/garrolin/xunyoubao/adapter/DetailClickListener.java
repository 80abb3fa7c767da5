/*
 * Opens GameDetailActivity for one game on click, passing the Game under the "game" extra and
 * starting it from the owning FavoriteAdapter's context.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Intent;
import android.view.View;

import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;

class DetailClickListener implements View.OnClickListener {
  final FavoriteAdapter adapter;
  final Game game;

  DetailClickListener(FavoriteAdapter adapter, Game game) {
    this.adapter = adapter;
    this.game = game;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.adapter.context, GameDetailActivity.class);
    intent.putExtra("game", this.game);
    this.adapter.context.startActivity(intent);
  }
}
