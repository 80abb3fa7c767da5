/*
 * Shows a list of Game search suggestions, one row per game, with its icon loaded through
 * FinalBitmap from game.icons and its name as text. Rows are inflated only when no recycled view
 * is passed in, and their views are cached in a SearchTipsViewHolder stored as the row's tag.
 * Every call to getView rebinds both views from the game at that position.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.Game;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchTipsAdapter extends BaseAdapter {
  private Context context;
  private List<Game> games;
  private FinalBitmap imageLoader;

  public SearchTipsAdapter(Context context, List<Game> games) {
    this.context = context;
    this.games = games;
    this.imageLoader = FinalBitmap.create(context);
  }

  @Override
  public int getCount() {
    return this.games.size();
  }

  @Override
  public Object getItem(int position) {
    return this.games.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Game game = this.games.get(position);
    if (convertView == null) {
      SearchTipsViewHolder holder = new SearchTipsViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.search_tips_listview_item_layout, null);
      holder.icon = ((ImageView) convertView.findViewById(R.id.game_icon_iv));
      holder.nameText = ((TextView) convertView.findViewById(R.id.game_name_txt));
      convertView.setTag(holder);
    }
    // Both new and recycled rows reach this point with a holder in their tag, since a holder is
    // stored whenever a row is inflated.
    SearchTipsViewHolder tag = (SearchTipsViewHolder) convertView.getTag();
    // The icon is set on every bind, recycled rows included, so a reused row is pointed at the
    // current game's image.
    imageLoader.display(tag.icon, game.icons);
    tag.nameText.setText(game.name);
    return convertView;
  }
}
