/*
 * Lists the current user's favorite games, requesting one page of 50 from offset 0 into a list
 * that the adapter is constructed with. While resumed, a receiver for the start, progress and
 * installed actions is registered; the callbacks find the matching game by id, update its download
 * fields and notify the adapter. The download-all button queues every favorite whose packageName
 * is empty with the service.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.FavoriteAdapter;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的收藏
 */
public class FavoriteManageActivity extends BaseActivity
{
	@ViewInject(click = "clickListener", id = R.id.back_layout) private LinearLayout backLayout;
	@ViewInject(click = "clickListener", id = R.id.back_btn) private Button backButton;
	@ViewInject(id = R.id.title_txt) private TextView titleText;
	@ViewInject(id = R.id.favorite_count_txt) TextView favoriteCountText;
	@ViewInject(id = R.id.favorites_listview) ListView favoritesListView;
	@ViewInject(click = "clickListener", id = R.id.download_all_btn) private Button downloadAllButton;
	
	/**
	 * Only this first page is requested, and both values are passed as strings.
	 */
	private int pageSize = 50;
	private int pageOffset = 0;
	FavoriteAdapter adapter;
	List<Game> favoriteGames;
	FinalDb database;
	User user;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_manage_activity_layout);
		
		//初始化
		initViews();
	}
	
	/**
	 * 初始化数据库、标题，并加载收藏列表
	 */
	private void initViews()
	{
		database = FinalDb.create(FavoriteManageActivity.this, "xunyoubao.db");
		user = ((GarroLinApplication)this.getApplication()).user;
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("\u6211\u7684\u6536\u85cf");
		
		// The list object is handed to both the adapter and the loader, so the games filled in by
		// the load are the ones the adapter is given.
		favoriteGames = new ArrayList<Game>();
		adapter = new FavoriteAdapter(this, favoriteGames);
		Game.getFavoriteList(FavoriteManageActivity.this, user.userid, "" + pageSize, "" + pageOffset, favoriteGames, new FavoriteLoadListener(FavoriteManageActivity.this));
	}
	
	public void onDownloadStarted(String gameId)
	{
		// This is a linear search by id that stops at the first match.
		for(Game game : favoriteGames)
		{
			if(game.id.equals(gameId))
			{
				game.isDownloading = true;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public void onDownloadProgress(String gameId, long count, long current)
	{
		for(Game game : favoriteGames)
		{
			if(game.id.equals(gameId))
			{
				game.count = count;
				game.current = current;
				// Redraws are throttled to even whole percentages: count 1000 with current 370
				// gives 37 and is skipped, while 380 gives 38 and redraws. count > 0 avoids
				// division by zero.
				if(game.isDownloading && count > 0 && current * 100 / count % 2 == 0)
				{
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	public void onGameInstalled(String gameId, String packageName)
	{
		for(Game game : favoriteGames)
		{
			if(game.id.equals(gameId))
			{
				game.hasInstalled = true;
				// Setting current to count marks the download complete for the adapter.
				game.current = game.count;
				game.isDownloading = false;
				game.packageName = packageName;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void clickListener(View v)
	{
		switch(v.getId())
		{
			case R.id.back_layout:
			case R.id.back_btn:
				finish();
				break;
			case R.id.download_all_btn:
				for(Game game : favoriteGames)
				{
					// Only favorites with an empty packageName are queued.
					if("".equals(game.packageName))
					{
						GarroLinService.getInstance().addGame(game);
					}
				}
				break;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// This is paired with the registerReceiver in onResume.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		if(GarroLinService.getInstance() == null)
		{
			startService(new Intent(FavoriteManageActivity.this, GarroLinService.class));
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrolin.xunyoubao.action.START_DOWNLOAD");
		filter.addAction("com.garrolin.xunyoubao.action.DOWNLOADING");
		filter.addAction("com.garrolin.xunyoubao.action.INSTALLED");
		registerReceiver(receiver, filter);
	}

	public BroadcastReceiver receiver = new FavoriteDownloadReceiver(this);
}
