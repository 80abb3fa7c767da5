/*
 * On click, cancels the favorite for the adapter's current user through the Game, removes that
 * game from the adapter's list and calls notifyDataSetChanged so the row disappears.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.View;

import com.garrolin.xunyoubao.model.Game;

class FavoriteCancelListener implements View.OnClickListener {
  final FavoriteAdapter adapter;
  final Game game;

  FavoriteCancelListener(FavoriteAdapter adapter, Game game) {
    this.adapter = adapter;
    this.game = game;
  }

  @Override
  public void onClick(View view) {
    this.game.cancelFavorite(this.adapter.context, this.adapter.user.userid, null);
    this.adapter.games.remove(this.game);
    this.adapter.notifyDataSetChanged();
  }
}
