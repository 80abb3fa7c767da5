/*
 * Caches the child views of one favorites row (icon, name, operate and favorite buttons, round
 * progress bar) so they are looked up once, and keeps the owning FavoriteAdapter.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.ui.view.RoundProgressBar;

class GameViewHolder
{
  ImageView icon;
  TextView nameText;
  ImageButton operateButton, favoriteButton;
  RoundProgressBar progressBar;
  final FavoriteAdapter adapter;

  GameViewHolder(FavoriteAdapter adapter) {
    this.adapter = adapter;
  }
}
