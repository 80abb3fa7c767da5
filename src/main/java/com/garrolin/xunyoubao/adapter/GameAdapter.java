/*
 * Binds a list of Game objects to rows of a waterfall list. Each row gets its screenshot, editor,
 * tags, score, counts and a multi-state download button from the game's fields. Every bind creates
 * fresh favorite, download and row click listeners for that game. Those listeners and
 * GameInstallHandler share state through the adapter's package-level fields: the database, current
 * user, favorite gate and the holder of the last row bound or clicked.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.view.RoundProgressBar;
import com.garrolin.xunyoubao.ui.view.waterfalllistview.WaterFallListView;
import com.garrolin.xunyoubao.ui.view.waterfalllistview.WaterFallListViewFooter;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class GameAdapter extends BaseAdapter {

    private LinkedList<Game> games;
    private HashMap<String, GameHolder> holderMap;
    /**
     * Maps a game id to its installed package name; taken from the application's cacheMap and may
     * be null.
     */
    private HashMap<String, String> installedPackages;//已安装的包
    private WaterFallListView listView;
    /**
     * Holder of the row last bound in getView or last clicked for download; DownloadClickListener
     * and GameInstallHandler change the button and progress bar through it.
     */
    GameHolder holder;
    FinalBitmap imageLoader;
    public boolean fromSearch = false;//是否是从搜索页面来的
    User user;
    FinalDb db;
    /**
     * Half the screen width in pixels minus 40: a 1080-pixel screen gives 500, and screenshots
     * then get a minimum height of 500 / 2 * 3 = 750.
     */
    int columnWidth;
    NetWorkEntity network;
    Context context;
    /**
     * Cleared by FavoriteClickListener and set back by FavoriteResetTask one second later.
     */
    boolean favoriteReady = true;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so build the adapter
     * on the UI thread for install results to reach the views.
     */
    Handler installHandler = new GameInstallHandler(this);

    /**
     * The context's application must be a GarroLinApplication, which supplies the package cache,
     * database and user.
     */
    public GameAdapter(Context context, WaterFallListView lv, HashMap<String, GameHolder> map) {
        this.context = context;
        installedPackages = ((GarroLinApplication) context.getApplicationContext()).cacheMap;
        holderMap = map;
        db = ((GarroLinApplication) context.getApplicationContext()).db;
        games = new LinkedList<Game>();
        listView = lv;
        listView.footer.setVisibility(View.GONE);
        imageLoader = FinalBitmap.create(context);
        imageLoader.configLoadfailImage(R.drawable.empty_photo);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        columnWidth = wm.getDefaultDisplay().getWidth() / 2 - 40;
        network = NetWorkEntity.getInstance();
        user = ((GarroLinApplication) this.context.getApplicationContext()).user;
    }

    public GameAdapter(Context context, WaterFallListView lv, HashMap<String, GameHolder> map, boolean fromSearch) {
        this(context, lv, map);
        this.fromSearch = fromSearch;
    }

    //询问是否已下载
    boolean isDownloaded(String id) {
        // True only for a finished record of this id whose count is positive and equal to current:
        // count 100 with current 100 passes, while current 60 or count 0 does not.
        List<DownloadGame> dlGames = db.findAllByWhere(DownloadGame.class, "downloaded=1 and userId=" + user.userid, "downloadedTime DESC");
        for (DownloadGame game : dlGames) {
            if (game.gameId.equals(id) && game.count > 0 && game.count == game.current) {
                return true;
            }
        }
        return false;
    }//end isDownloaded

    public void clear() {
        games.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clear, this does not call notifyDataSetChanged, so the list only redraws when the
     * caller does.
     */
    public void setGames(List<Game> games) {
        this.games.clear();
        this.games.addAll(games);
        listView.footer.setState(WaterFallListViewFooter.STATE_NORMAL);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Game game = games.get(position);
        // Recycled rows keep their holder in the view tag, so these lookups run only for a newly
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.waterfalllistview_item_layout, null);
            holder = new GameHolder(this);
            holder.screenshot = (ImageView) convertView
                    .findViewById(R.id.screen_shot_1);
            holder.identifier = (ImageView) convertView
                    .findViewById(R.id.identifier_iv);
            holder.screenshot.setMinimumHeight(columnWidth / 2 * 3);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.game_name_text);
            holder.editorAvatar = (ImageView) convertView.findViewById(R.id.editor_head_iv);
            holder.editorName = (TextView) convertView.findViewById(R.id.editor_name_txt);
            holder.editorComment = (TextView) convertView.findViewById(R.id.editor_comment_txt);
            holder.favoriteButton = (Button) convertView.findViewById(R.id.favorite_btn);
            holder.downloadButton = (Button) convertView.findViewById(R.id.download_btn);
            holder.scoreOne = (TextView) convertView.findViewById(R.id.game_score_1_txt);
            holder.scoreTwo = (TextView) convertView.findViewById(R.id.game_score_2_txt);
            holder.sizeText = (TextView) convertView.findViewById(R.id.game_size_txt);
            holder.favoriteNumText = (TextView) convertView.findViewById(R.id.game_favoritenum_txt);
            holder.downloadNumText = (TextView) convertView.findViewById(R.id.game_downloadnums_txt);
            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.download_roundprogressbar);
            holder.tagsText = (TextView) convertView.findViewById(R.id.tags_txt);
            convertView.setTag(holder);
        }
        holder = (GameHolder) convertView.getTag();
        imageLoader.display(holder.screenshot, game.screenshot1);

        // Two specific editor names get their own avatars; any other, including null, gets the
        // third.
        if ("编辑一".equals(game.editername)) {
            holder.editorAvatar.setImageResource(R.drawable.editor_avatar1);
        } else if ("编辑二".equals(game.editername)) {
            holder.editorAvatar.setImageResource(R.drawable.editor_avatar2);
        } else {
            holder.editorAvatar.setImageResource(R.drawable.editor_avatar3);
        }

        // The identifier image shows only when the identifier is the string "-2".
        if ("-2".equals(game.identifier)) {
            holder.identifier.setVisibility(View.VISIBLE);
        } else {
            holder.identifier.setVisibility(View.GONE);
        }
        holder.nameText.setText(game.name);
        holder.tagsText.setText("");
        String[] tags = game.tags.split(",");
        // At most eight tags are shown, joined by " | ": "a,b,c" gives "a | b | c", and with ten
        // tags indices 0 to 6 get a separator while index 7 is appended bare and the loop stops.
        for (int i=0; i<tags.length; i++) {        //需要显示的标签个数
            if (i >= 7) {
                holder.tagsText.append(tags[i]);
                break;
            } else if (i < tags.length - 1){
                holder.tagsText.append(tags[i] + " | ");
            } else {
                holder.tagsText.append(tags[i]);
            }
        }
        holder.favoriteButton.setBackgroundResource(game.favorite ? R.drawable.favorited_btn_bg : R.drawable.favorite_btn_bg);
        holder.editorName.setText(game.editername);
        holder.editorComment.setText(Html.fromHtml(game.editcontent));
        // Only the first decimal digit is kept, in a second view: "8.5" shows "8." and "5", "8.75"
        // shows "8." and "7", and "8.0" or "8." shows "8" alone.
        if (game.level.contains(".")) {
            String[] score = game.level.split("\\.");
            String scoreOne, scoreTwo;
            if (score.length > 1) {
                if (score[1].substring(0, 1).equals("0")) {
                    scoreTwo = "";
                } else {
                    scoreTwo = score[1].substring(0, 1);
                }
                if (scoreTwo.equals("")) {
                    scoreOne = score[0];
                } else {
                    scoreOne = score[0] + ".";
                }
            } else {
                scoreOne = score[0];
                scoreTwo = "";
            }
            holder.scoreOne.setText(scoreOne);
            holder.scoreTwo.setText(scoreTwo);
        } else {
            holder.scoreOne.setText(game.level);
        }
        holder.sizeText.setText(game.size);
        holder.favoriteNumText.setText(game.favoritenum);
        holder.downloadNumText.setText(game.downloadnums);
        // The tag is the state DownloadClickListener reads: a running download with a positive
        // count shows pause (2), one with count 0 shows start (1), a stopped one with progress
        // shows start to resume, and the rest show download (0).
        if (game.isDownloading) {
            if (game.count > 0) {
                holder.downloadButton.setBackgroundResource(R.drawable.pause_btn_bg);
                holder.downloadButton.setTag(2);
            } else {
                holder.downloadButton.setBackgroundResource(R.drawable.start_btn_bg);
                holder.downloadButton.setTag(1);
            }
        } else {
            if (game.count > 0) {
                holder.downloadButton.setBackgroundResource(R.drawable.start_btn_bg);
                holder.downloadButton.setTag(1);
            } else {
                holder.downloadButton.setBackgroundResource(R.drawable.download_btn_bg);
                holder.downloadButton.setTag(0);
            }
        }
        // A known package name overrides the states above: installed gives open (4), otherwise
        // install (3).
        if (game.packageName != null && !"".equals(game.packageName)) {
            if (game.hasInstalled) {   //直接判断是否安装，已安装则不调用数据库
                holder.downloadButton.setBackgroundResource(R.drawable.open_btn_bg);
                holder.downloadButton.setTag(4);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setBackgroundResource(R.drawable.install_apk_btn_bg);
                holder.downloadButton.setTag(3);
                holder.progressBar.setVisibility(View.GONE);
            }
        }
        // An unfinished download shows the bar again even after the step above hid it: current 30
        // of count 120 gives 30 * 100 / 120 = 25.
        if (game.count > 0 && game.count > game.current && !game.hasInstalled) {
            holder.progressBar.setProgress((int) (game.current * 100 / game.count));
            if (holder.progressBar.getVisibility() == View.GONE) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        //收藏按钮监听
        holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, game));

        //下载按钮监听
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, game));

        // Like the two button listeners, this one is built on every bind so it carries this row's
        // game.
        convertView.setOnClickListener(new GameClickListener(this, game));
        return convertView;
    }

    //覆盖notifyDataSetChanged方法，在已安装包列表中找到的游戏直接标记为已安装，
    //不需要额外进行一次数据库查询。
    @Override
    public void notifyDataSetChanged() {
        // An empty list or a null cache skips marking; games absent from the cache keep their
        // current hasInstalled value.
        if (games.size() == 0 || installedPackages == null) {
            super.notifyDataSetChanged();
            return;
        }
        for (Game g : games) {
            if (installedPackages.containsKey(g.id)) {
                g.hasInstalled = true;
                g.packageName = installedPackages.get(g.id);
            }
        }
        super.notifyDataSetChanged();
    }
}
