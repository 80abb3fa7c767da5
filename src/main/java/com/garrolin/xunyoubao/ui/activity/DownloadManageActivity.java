/*
 * Shows the download manager screen, with in-progress tasks taken from the application's shared
 * download list and finished downloads read from the database for the current user. onStart
 * rebuilds both sections. onResume registers a receiver for the start, progress and installed
 * actions, constructed with this activity. onPause unregisters it and cancels the speed timer.
 * Each downloading row's views are kept in a map keyed by game id so later events can update that
 * row in place, and progress events add bytes to a counter for a timer that runs once per second.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 下载管理
 */
public class DownloadManageActivity extends BaseActivity
{
	/**
	 * These views are bound from the layout by id; the ones that declare click = "clickListener"
	 * are handled by clickListener, which switches on their ids.
	 */
	@ViewInject(id = R.id.title_txt) private TextView titleText;
	@ViewInject(id = R.id.downloading_count_txt) TextView downloadingCountText;
	@ViewInject(id = R.id.downloading_divider_txt) TextView downloadingDividerText;
	@ViewInject(id = R.id.download_task_layout) LinearLayout downloadTaskLayout;
	@ViewInject(id = R.id.download_speed_txt) TextView downloadSpeedText;
	@ViewInject(id = R.id.downloaded_count_txt) private TextView downloadedCountText;
	@ViewInject(id = R.id.downloaded_divider_txt) private TextView downloadedDividerText;
	@ViewInject(click = "clickListener", id = R.id.clear_download_record_txt) private TextView clearRecordText;
	@ViewInject(id = R.id.downloaded_record_layout) private LinearLayout downloadedRecordLayout;
	@ViewInject(click = "clickListener", id = R.id.back_layout) private LinearLayout backLayout;
	@ViewInject(click = "clickListener", id = R.id.back_btn) private Button backButton;
	
	User user;
	FinalDb database;
	/**
	 * Holds the application's own list object, not a copy, so changes made to it elsewhere show up
	 * in the counts computed here.
	 */
	List<DownloadGame> downloadingGames;
	private List<DownloadGame> downloadedGames;
	private FinalBitmap bitmapLoader;
	/**
	 * Rebuilt by showDownloadingTasks; onDownloadStarted and onDownloadProgress ignore any game id
	 * that has no entry here.
	 */
	HashMap<String, DownloadViewHolder> downloadingHolders;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initViews needs the injected views, so it must run after setContentView.
		setContentView(R.layout.download_manage_activity_layout);
		
		//初始化界面和数据
		initViews();
	}
	
	/**
	 * 初始化标题、用户、下载列表和数据库
	 */
	private void initViews()
	{
		titleText.setText("\u4e0b\u8f7d\u7ba1\u7406");
		titleText.setVisibility(View.VISIBLE);
		// The user, download list and database all come from the application object; user.userid
		// later filters the history query.
		user = ((GarroLinApplication)this.getApplication()).user;
		downloadingGames = ((GarroLinApplication)this.getApplication()).downloadGames;
		downloadedGames = new ArrayList<DownloadGame>();
		bitmapLoader = FinalBitmap.create(DownloadManageActivity.this);
		database = ((GarroLinApplication)this.getApplication()).db;
		downloadingHolders = new HashMap<String, DownloadViewHolder>();
	}
	
	/**
	 * 显示当前下载中的任务
	 */
	final void showDownloadingTasks()
	{
		// Clearing both first lets onStart call this repeatedly without duplicating rows or
		// leaving holders for removed views.
		downloadingHolders.clear();
		downloadTaskLayout.removeAllViews();
		if(downloadingGames.size() > 0)
		{
			// This flag gates onDownloadProgress; with no tasks at rebuild time, progress events
			// are dropped entirely.
			hasDownloading = true;
			downloadingCountText.setText("\u4e0b\u8f7d\u4efb\u52a1\uff08" + downloadingGames.size() + "\uff09");
		}
		else
		{
			hasDownloading = false;
			downloadingCountText.setText("\u4e0b\u8f7d\u4efb\u52a1");
			downloadingDividerText.setVisibility(View.INVISIBLE);
			downloadSpeedText.setVisibility(View.GONE);
		}
		for(DownloadGame game : downloadingGames)
		{
			DownloadViewHolder holder = new DownloadViewHolder(this);
			View taskView = LayoutInflater.from(this).inflate(R.layout.downloading_item_layout, null);
			holder.rootView = taskView;
			holder.icon = (ImageView)taskView.findViewById(R.id.game_icon_iv);
			holder.name = (TextView)taskView.findViewById(R.id.game_name_txt);
			holder.toggleButton = (ImageButton)taskView.findViewById(R.id.download_ibtn);
			holder.deleteButton = (ImageButton)taskView.findViewById(R.id.delete_ibtn);
			holder.sizeText = (TextView)taskView.findViewById(R.id.game_size_txt);
			holder.statusText = (TextView)taskView.findViewById(R.id.cur_download_percent_txt);
			holder.progressBar = (ProgressBar)taskView.findViewById(R.id.progressBar);
			
			bitmapLoader.display(holder.icon, game.gameIcon);
			holder.name.setText(game.gameName);
			holder.sizeText.setText(game.gameSize);
			// The toggle icon reflects whether the game is downloading: pause while running, start
			// otherwise.
			holder.toggleButton.setImageResource(game.isDownloading ? R.drawable.pause_btn_bg : R.drawable.start_btn_bg);
			// The guard avoids dividing by zero before the size is known. The integer math
			// truncates: current 512 of count 2048 gives 25, and 2047 of 2048 gives 99, so only a
			// full download shows the completion text.
			if(game.count != 0)
			{
				int progress = (int)(game.current * 100 / game.count);
				holder.statusText.setText(progress == 100 ? "\u5b8c\u6210" : progress + "%");
				holder.progressBar.setProgress(progress);
			}
			
			holder.toggleButton.setOnClickListener(new DownloadToggleClickListener(DownloadManageActivity.this, game));
			// The delete listener also receives the row view, so it can remove that row.
			holder.deleteButton.setOnClickListener(new DownloadDeleteClickListener(DownloadManageActivity.this, game, taskView));
			holder.icon.setOnClickListener(new DownloadDetailClickListener(DownloadManageActivity.this, game));
			
			downloadTaskLayout.addView(taskView);
			// A duplicate gameId overwrites the earlier holder, so only the last row for that id
			// receives updates.
			downloadingHolders.put(game.gameId, holder);
		}
	}
	
	/**
	 * 显示已下载的记录
	 */
	final void showDownloadedRecords()
	{
		// Keeps records that are downloaded, not hidden and owned by the current user, newest
		// first; the user id is concatenated into the where clause.
		downloadedGames = database.findAllByWhere(DownloadGame.class, "downloaded=1 and hide=0 and userId=" + user.userid, "downloadedTime DESC");
		downloadedRecordLayout.removeAllViews();
		if(downloadedGames.size() > 0)
		{
			downloadedDividerText.setVisibility(View.VISIBLE);
			clearRecordText.setVisibility(View.VISIBLE);
			downloadedCountText.setText("\u4e0b\u8f7d\u5386\u53f2\uff08" + downloadedGames.size() + "\uff09");
			for(DownloadGame game : downloadedGames)
			{
				View taskView = LayoutInflater.from(this).inflate(R.layout.downloaded_item_layout, null);
				ImageView icon = (ImageView)taskView.findViewById(R.id.game_icon_iv);
				TextView name = (TextView)taskView.findViewById(R.id.game_name_txt);
				ImageButton operateButton = (ImageButton)taskView.findViewById(R.id.operate_ibtn);
				ImageButton redownloadButton = (ImageButton)taskView.findViewById(R.id.download_ibtn);
				
				bitmapLoader.display(icon, game.gameIcon);
				name.setText(game.gameName);
				// The operate button shows open for installed games and install otherwise; the
				// same listener class handles both.
				operateButton.setImageResource(game.installed ? R.drawable.open_btn_bg : R.drawable.install_apk_btn_bg);
				operateButton.setOnClickListener(new InstallClickListener(DownloadManageActivity.this, game));
				redownloadButton.setOnClickListener(new RedownloadClickListener(DownloadManageActivity.this, game));
				icon.setOnClickListener(new DownloadedDetailClickListener(DownloadManageActivity.this, game));
				
				downloadedRecordLayout.addView(taskView);
			}
		}
	}
	
	//开始下载
	public void onDownloadStarted(String gameId)
	{
		// Only rows present in the current holder map are updated.
		if(downloadingHolders.containsKey(gameId))
		{
			downloadingHolders.get(gameId).toggleButton.setImageResource(R.drawable.pause_btn_bg);
		}
	}
	
	/**
	 * Accumulates bytes from progress events between timer ticks.
	 */
	long downloadSpeedBytes = 0;
	Timer refreshTimer;
	SpeedTimerTask refreshTask;
	boolean hasDownloading;
	boolean timerStarted = false;
	Handler handler = new DownloadMessageHandler(this);
	
	//下载进度更新
	public void onDownloadProgress(String gameId, long count, long current, long incrBytes)
	{
		if(hasDownloading == false) return;
		
		// Every accepted event adds its increment, even if it updates no row.
		downloadSpeedBytes += incrBytes;
		// The timer is created lazily on the first event: a delay of 0, then repeats every 1000
		// ms. timerStarted prevents a second timer.
		if(!timerStarted)
		{
			timerStarted = true;
			refreshTimer = new Timer();
			refreshTask = new SpeedTimerTask(this);
			refreshTimer.schedule(refreshTask, 0, 1000);//开启计时器下载速度
		}
		// Events for games without a row, or with no size known yet, still add to the speed total
		// above.
		if(downloadingHolders.containsKey(gameId) && count > 0)
		{
			int progress = (int)(current * 100 / count);
			downloadingHolders.get(gameId).statusText.setText(progress == 100 ? "\u5b8c\u6210" : progress + "%");
			downloadingHolders.get(gameId).progressBar.setProgress(progress);
			// On completion the row is removed from the layout, and the header is recomputed from
			// the shared list's current size.
			if(progress == 100)
			{
				downloadTaskLayout.removeView(downloadingHolders.get(gameId).rootView);
				if(downloadingGames.size() > 0)
				{
					downloadingCountText.setText("\u4e0b\u8f7d\u4efb\u52a1\uff08" + downloadingGames.size() + "\uff09");
					hasDownloading = true;
				}
				else
				{
					downloadingCountText.setText("\u4e0b\u8f7d\u4efb\u52a1");
					downloadingDividerText.setVisibility(View.INVISIBLE);
					downloadSpeedText.setVisibility(View.GONE);
					hasDownloading = false;
				}
				// Reloading history lets the finished game appear once its database record is
				// marked downloaded.
				showDownloadedRecords();
			}
		}
	}
	
	//游戏已安装
	public void onGameInstalled(String gameId, String packageName)
	{
		// The installed flag changes each record's operate button, so the whole history is
		// reloaded.
		showDownloadedRecords();
	}

	public void clickListener(View v)
	{
		switch(v.getId())
		{
			case R.id.back_layout:
			case R.id.back_btn:
				finish();
				break;
			case R.id.clear_download_record_txt:
				// Records are hidden with hide = true rather than deleted, so the hide=0 filter
				// keeps them out of later queries.
				for(DownloadGame game : downloadedGames)
				{
					game.hide = true;
					database.update(game);
				}
				downloadedDividerText.setVisibility(View.INVISIBLE);
				clearRecordText.setVisibility(View.INVISIBLE);
				downloadedRecordLayout.removeAllViews();
				downloadedCountText.setText("\u4e0b\u8f7d\u5386\u53f2");
				// Emptying the list makes a second clear before the next reload a no-op.
				downloadedGames.clear();
				break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Runs on every return to the foreground, picking up changes made while the screen was
		// hidden.
		showDownloadingTasks();
		showDownloadedRecords();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// This must stay paired with the registerReceiver in onResume; unregistering a receiver
		// that is not registered throws.
		unregisterReceiver(receiver);
		// The speed timer stops with the events that feed it; the first event after onResume starts
		// it again.
		if(refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer = null;
		}
		timerStarted = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Starts the service when no instance exists yet.
		if(GarroLinService.getInstance() == null)
		{
			startService(new Intent(DownloadManageActivity.this, GarroLinService.class));
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrolin.xunyoubao.action.START_DOWNLOAD");
		filter.addAction("com.garrolin.xunyoubao.action.DOWNLOADING");
		filter.addAction("com.garrolin.xunyoubao.action.INSTALLED");
		// The receiver listens for the start, progress and installed actions while resumed.
		registerReceiver(receiver, filter);
	}

	/**
	 * The receiver is built at construction with this activity, and this one instance is both
	 * registered and unregistered.
	 */
	public BroadcastReceiver receiver = new DownloadBroadcastReceiver(this);
}
