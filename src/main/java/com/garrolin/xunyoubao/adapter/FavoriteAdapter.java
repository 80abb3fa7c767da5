/*
 * Shows the user's favorite games with an icon, name, favorite toggle, operate button and round
 * download progress ring. getView derives the operate button's image and an integer tag from each
 * Game's download and install fields. It hands each row's game to the favorite, detail and operate
 * click listeners. InstallHandler, held in handler, receives install outcomes, updates the
 * database and the game, and asks the adapter to redraw. The database and user come from the
 * application object, so the context's application must be a GarroLinApplication.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.view.RoundProgressBar;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class FavoriteAdapter extends BaseAdapter {
    FinalBitmap bitmap;
    Context context;
    FinalDb db;
    User user;
    List<Game> games;
    GameViewHolder holder;
    /**
     * Receives install results and draws the rows again from their games.
     */
    Handler handler = new InstallHandler(this);

    public FavoriteAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games;
        user = ((GarroLinApplication) context.getApplicationContext()).user;
        bitmap = FinalBitmap.create(context);
        db = ((GarroLinApplication) context.getApplicationContext()).db;
    }

    /**
     * Whether the current user has finished downloading the game with the given id.
     */
    final boolean hasDownloaded(String gameId) {
        // Loads every downloaded row for this user from FinalDb, newest first, then scans for a
        // matching gameId; returns false when none match.
        List<DownloadGame> list = db.findAllByWhere(DownloadGame.class, "downloaded=1 and userId=" + user.userid, "downloadedTime DESC");
        for (DownloadGame game : list) {
            if (game.gameId.equals(gameId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Game game = games.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favorites_listview_item_layout, null);
            holder = new GameViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.game_icon_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.game_name_txt);
            holder.favoriteButton = (ImageButton) convertView.findViewById(R.id.favorite_ibtn);
            holder.operateButton = (ImageButton) convertView.findViewById(R.id.operate_ibtn);
            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.download_roundprogressbar);
            convertView.setTag(holder);
        }
        // The holder field keeps the row bound last, and FavoriteDownloadClickListener writes to it.
        holder = (GameViewHolder) convertView.getTag();
        bitmap.display(holder.icon, game.icons);
        holder.nameText.setText(game.name);
        // Tag values are 0 download, 1 start, 2 pause, 3 install and 4 open. A running download
        // with a known size (count over zero) shows pause. A running download with count 0, or a
        // stopped one with count over zero, shows start. A stopped download with count 0 shows
        // download.
        if (game.isDownloading) {
            if (game.count > 0) {
                holder.operateButton.setImageResource(R.drawable.pause_btn_bg);
                holder.operateButton.setTag(2);
            } else {
                holder.operateButton.setImageResource(R.drawable.start_btn_bg);
                holder.operateButton.setTag(1);
            }
        } else if (game.count > 0) {
            holder.operateButton.setImageResource(R.drawable.start_btn_bg);
            holder.operateButton.setTag(1);
        } else {
            holder.operateButton.setImageResource(R.drawable.download_btn_bg);
            holder.operateButton.setTag(0);
        }
        // A non-empty package name overrides the download state: installed games show open, others
        // show install, and the ring is hidden here.
        if (null != game.packageName && !"".equals(game.packageName)) {
            if (game.hasInstalled) {
                holder.operateButton.setImageResource(R.drawable.open_btn_bg);
                holder.operateButton.setTag(4);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.operateButton.setImageResource(R.drawable.install_apk_btn_bg);
                holder.operateButton.setTag(3);
                holder.progressBar.setVisibility(View.GONE);
            }
        }
        // The ring shows for any uninstalled game with a known size, so an install row with count
        // over zero shows its ring again. Multiplying by 100 before dividing keeps the fraction:
        // current 512 and count 2048 give 25, not 0.
        if (game.count > 0 && !game.hasInstalled) {
            holder.progressBar.setProgress((int) (game.current * 100L / game.count));
            if (holder.progressBar.getVisibility() == View.GONE) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // New listeners are made on every bind so a recycled row acts on the game now shown in it.
        holder.favoriteButton.setOnClickListener(new FavoriteCancelListener(this, game));
        holder.icon.setOnClickListener(new DetailClickListener(this, game));
        holder.operateButton.setOnClickListener(new FavoriteDownloadClickListener(this, game));
        return convertView;
    }

}
