/*
 * Binds in-progress downloads to rows with an icon, size text and two buttons. One button pauses
 * or resumes through PauseResumeListener, and the other cancels through DeleteDownloadListener.
 * Rows come from the application's downloadGames list, and both listeners write back to that list,
 * the database and the download service.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * 正在下载的游戏适配器
 */
@Deprecated
public class DownloadingAdapter extends BaseAdapter {
    /**
     * Opens the xunyoubao.db database that DeleteDownloadListener deletes rows from.
     */
    FinalDb db;
    Context context;
    /**
     * The same list object the application holds, so removals here are seen wherever that list is
     * read.
     */
    List<DownloadGame> downloads;
    private FinalBitmap bitmap;

    public DownloadingAdapter(Context context) {
        this.context = context;
        bitmap = FinalBitmap.create(context);
        db = FinalDb.create(context, "xunyoubao.db");
        downloads = ((GarroLinApplication) context.getApplicationContext()).downloadGames;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the game by position from the shared list.
        DownloadGame game = downloads.get(position);
        if (convertView == null) {
            DownloadingHolder holder = new DownloadingHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.downloading_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.game_icon_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.game_name_txt);
            holder.downloadButton = (ImageButton) convertView.findViewById(R.id.download_ibtn);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_ibtn);
            holder.sizeText = (TextView) convertView.findViewById(R.id.game_size_txt);
            holder.percentText = (TextView) convertView.findViewById(R.id.cur_download_percent_txt);
            convertView.setTag(holder);
        }
        DownloadingHolder holder = (DownloadingHolder) convertView.getTag();
        bitmap.display(holder.icon, game.gameIcon);
        holder.sizeText.setText(game.gameSize);
        // The button image follows isDownloading: pause while running, start otherwise.
        holder.downloadButton.setImageResource(game.isDownloading ? R.drawable.pause_btn_bg : R.drawable.start_btn_bg);
        // Listeners are rebuilt on each bind so a recycled row acts on its current game.
        holder.downloadButton.setOnClickListener(new PauseResumeListener(this, game));
        holder.deleteButton.setOnClickListener(new DeleteDownloadListener(this, game));
        return convertView;
    }

}
