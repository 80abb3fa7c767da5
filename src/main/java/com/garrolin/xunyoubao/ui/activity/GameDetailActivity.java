/*
 * Shows one game's detail screen: a header with icon, download, favorite and score controls above
 * a two-page ViewPager whose details and comments pages are switched by two tab buttons built in
 * code. initViews, run from onCreate once the layout is set, reads the game or game id from the
 * launching intent, wires the controls to one shared click handler and registers a receiver for
 * download broadcasts, which onDestroy unregisters. refreshView merges download and install state
 * from the application's in-memory list, the local database and the application's cache map into
 * gameDetail, then redraws the header and the details page from it. Detail, score and comment
 * requests go through ApiClient or Comment with callback objects that hold this activity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabWidget;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CommentAdapter;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.Comment;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.GameDetail;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.fragment.GameDetailPagerFragment;
import com.garrolin.xunyoubao.ui.view.AutoListView;
import com.garrolin.xunyoubao.ui.view.CollapsibleTextView;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.ui.view.RoundProgressBar;
import com.garrolin.xunyoubao.ui.view.TagLayout;
import com.garrolin.xunyoubao.utils.CommonUtils;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class GameDetailActivity extends FragmentActivity {

	private LinearLayout backLayout;
	private Button backBtn;
	private TextView titleTxt;
	private ImageView gameIconIv;
	TextView downloadTxt;
	TextView downloadCountTxt;
	TextView favoriteTxt;
	TextView favoriteCountTxt;
	private TextView scoreTxt;
	private TextView scoreCountTxt;
	private TextView hasadTxt;
	LinearLayout loadingLayout;
	/**
	 * Set only when the intent carries a serialized Game; null when the screen is opened by id
	 * alone.
	 */
	Game game;
	private String gameId;
	/**
	 * Holds everything refreshView draws; its id is the key for every list lookup, database match
	 * and API call here.
	 */
	GameDetail gameDetail;
	User user;
	NetWorkEntity netWorkEntity;
	FinalBitmap bitmap;
	private PagerAdapter pagerAdapter;
	@ViewInject(id=R.id.tabWidget)
	private TabWidget tabWidget;
	/**
	 * Index 0 is the details tab and index 1 the comments tab; selectTab relies on this order.
	 */
	Button[] tabButtons;
	GameDetailPagerFragment detailFragment;
	GameDetailPagerFragment commentFragment;
	ConfirmDialog scoreDialog;
	private GarroLinService service;
	FinalDb db;
	Timer timer;
	DownloadSpeedTimerTask refreshTask;
	
	/* 游戏详情视图 */
	@ViewInject(id=R.id.main_viewPager)
	public ViewPager mainViewPager;//v4版的ViewPager
	ImageView showScreenIv;
	ImageButton downloadIbtn;
	ImageButton favoriteIbtn;
	private ImageButton scoreIbtn;
	RoundProgressBar downloadProgressBar;
	public TagLayout tagLayout;
	public CollapsibleTextView noteView;
	public LinearLayout noteLayout;
	public TextView devTxt;
	public TextView posttimeTxt;
	public TextView classifyTxt;
	public TextView genreTxt;
	public TextView versionsTxt;
	public TextView sizeTxt;
	public TextView languageTxt;
	public TextView costTxt;
	public TextView frameTxt;
	public TextView operateTxt;
	
	/* 游戏评论视图 */
	private int commentPage = 0;
	public CommentAdapter commentAdapter;
	public AutoListView commentListView;
	/**
	 * Filled in place by Comment.getCommentListByGameId; cleared on refresh and appended to on
	 * load-more.
	 */
	public List<Comment> comments;
	public EditText commentEdit;
	public Button actionBtn;

	/**
	 * Read from the intent and passed on unchanged to getGameById.
	 */
	boolean fromSearch = false;

	public int pageLimit = 5;
	
	boolean trackProgress = true;
	
	boolean favoriteClickable = true;
	
	Handler handler = new InstallResultHandler(this);
	
	/* 提交游戏评分 */
	void submitScore(String score){
		// The overlay is shown before the request; the score string is sent as given, with the
		// current user's id and the game id, so user and gameDetail.id must be set.
		loadingLayout.setVisibility(View.VISIBLE);
		ApiClient.getInstance().insertGameLevel(user.userid, gameDetail.id, score,
				new GameScoreCallback(this, this));
	}
	
	/* 点击事件处理 */
	public View.OnClickListener clickHandler = new GameDetailClickListener(this);
	/* 游戏详细信息获取回调处理 */
	AjaxCallBack<String> detailCallBack = new GameDetailCallback(this, this);

	/* 滑动页标签栏切换 */
	final void selectTab(int pos) {
		// Any position other than 0 selects the comments page, so callers pass 0 or 1; both
		// buttons are restyled every time so exactly one looks selected.
		if (pos == 0) {
			mainViewPager.setCurrentItem(0);
			tabButtons[0].setTextColor(getResources().getColor(R.color.white));
			tabButtons[0].setBackgroundResource(R.drawable.detail_detail_btn_selected);
			tabButtons[1].setBackgroundResource(R.drawable.detail_comment_btn_bg);
			tabButtons[1].setTextColor(getResources().getColor(R.color.home_game_name));
		} else {
			mainViewPager.setCurrentItem(1);
			tabButtons[1].setTextColor(getResources().getColor(R.color.white));
			tabButtons[1].setBackgroundResource(R.drawable.detail_comment_btn_selected);
			tabButtons[0].setBackgroundResource(R.drawable.detail_detail_btn_bg);
			tabButtons[0].setTextColor(getResources().getColor(R.color.home_game_name));
		}
	}
	
	/* 滑动页面切换状态管理 */
	private ViewPager.OnPageChangeListener pageChangeListener = new GameDetailPageChangeListener(this);

	/* 初始化页面布局控件 */
	private void initViews() {
		// Must run after setContentView, since every findViewById below resolves against
		// game_detail_activity.
		tabButtons = new Button[2];
		user = ((GarroLinApplication) getApplication()).user;
		db = FinalDb.create(this, "xunyoubao.db");
		comments = new ArrayList<Comment>();
		// A serialized Game in the intent wins over the plain gameId extra: gameDetail is seeded
		// from it and gameId is overwritten with its id. With only an id, gameDetail starts empty
		// apart from that id and is filled by the detail request.
		game = (Game) getIntent().getSerializableExtra("game");
		gameId = getIntent().getStringExtra("gameId");
		if(game != null){
			gameDetail = new GameDetail(game);
			gameId = game.id;
		}else{	
			gameDetail = new GameDetail();
			gameDetail.id = gameId;
		}
		fromSearch = getIntent().getBooleanExtra("fromSearch", false);
		netWorkEntity = NetWorkEntity.getInstance();
		bitmap = FinalBitmap.create(this);
		bitmap.configLoadfailImage(R.drawable.empty_photo);
		showScreenIv = (ImageView)findViewById(R.id.show_screen_iv);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backBtn = (Button) findViewById(R.id.back_btn);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		/* 游戏详情视图 */
		gameIconIv = (ImageView)findViewById(R.id.game_icon_iv);
		downloadTxt = (TextView)findViewById(R.id.download_txt);
		downloadIbtn = (ImageButton)findViewById(R.id.download_ibtn);
		downloadCountTxt = (TextView)findViewById(R.id.download_count_txt);
		favoriteTxt = (TextView)findViewById(R.id.favorite_txt);
		favoriteIbtn = (ImageButton)findViewById(R.id.favorite_ibtn);
		favoriteCountTxt = (TextView)findViewById(R.id.favorite_count_txt);
		scoreIbtn = (ImageButton) findViewById(R.id.score_ibtn);
		scoreTxt = (TextView)findViewById(R.id.score_txt);
		scoreCountTxt = (TextView)findViewById(R.id.score_count_txt);
		hasadTxt = (TextView)findViewById(R.id.hasad_txt);
		/* 标签栏和分页机关 */
		mainViewPager = (ViewPager)findViewById(R.id.main_viewPager);
		tabWidget = (TabWidget) findViewById(R.id.tabWidget);
		// Tag 0 marks the plain download state; refreshView later sets 1 to 4 to match the image
		// it shows.
		downloadIbtn.setTag(0);
		downloadProgressBar = (RoundProgressBar)findViewById(R.id.download_roundprogressbar);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		/* 标题栏 */
		titleTxt.setVisibility(View.VISIBLE);
		// The title stays empty until the detail arrives when only an id was supplied.
		titleTxt.setText( game == null? "" : game.name );
		/* 事件注册 */
		loadingLayout.setOnClickListener(clickHandler);
		showScreenIv.setOnClickListener(clickHandler);
		backLayout.setOnClickListener(clickHandler);
		backBtn.setOnClickListener(clickHandler);
		downloadIbtn.setOnClickListener(clickHandler);
		favoriteIbtn.setOnClickListener(clickHandler);
		scoreIbtn.setOnClickListener(clickHandler);
		scoreTxt.setOnClickListener(clickHandler);
		/* tab标签 */
		tabWidget.setStripEnabled(false);
		// The tabs are plain Buttons added to the TabWidget; their clicks go to the shared handler
		// and their selected look is set by selectTab.
		tabButtons[0] = new Button(this);
		tabButtons[0].setFocusable(true);
		tabButtons[0].setText("游戏详情");
		tabButtons[0].setBackgroundColor(getResources().getColor(
				R.color.home_game_name));
		tabButtons[0].setBackgroundResource(R.drawable.detail_detail_btn_selected);
		tabButtons[0].setTextColor(getResources().getColor(R.color.white));
		tabWidget.addView(tabButtons[0]);
		tabButtons[0].setOnClickListener(clickHandler);
		tabButtons[1] = new Button(this);
		tabButtons[1].setFocusable(true);
		tabButtons[1].setText("评论");
		tabButtons[1].setBackgroundResource(R.drawable.detail_comment_btn_bg);
		tabButtons[1].setTextColor(getResources().getColor(R.color.home_game_name));
		tabWidget.addView(tabButtons[1]);
		tabButtons[1].setOnClickListener(clickHandler);
	
		/* 可滑动页面初始化 */
		pagerAdapter = new GameDetailPagerAdapter(this, getSupportFragmentManager());
		mainViewPager.setOffscreenPageLimit(1);
		mainViewPager.setAdapter(pagerAdapter);
		mainViewPager.setOnPageChangeListener(pageChangeListener);
		
		tabWidget.setCurrentTab(0);
		
		/* 服务初始化 */
		service = GarroLinService.getInstance();
		
		/*注册下载广播回调*/
		IntentFilter filter = new IntentFilter();
		// These three actions feed downloadReceiver; the registration must be matched by the
		// unregisterReceiver in onDestroy.
		filter.addAction("com.garrolin.xunyoubao.action.START_DOWNLOAD");
		filter.addAction("com.garrolin.xunyoubao.action.DOWNLOADING");
		filter.addAction("com.garrolin.xunyoubao.action.INSTALLED");
		registerReceiver(downloadReceiver, filter);
	}
	public BroadcastReceiver downloadReceiver = new GameDetailDownloadReceiver(this);
	
	/* 读取下载状态 */
	private void loadDownloadState(){
		/*读取安装状态*/
		List<DownloadGame> downloadGames = db.findAllByWhere(DownloadGame.class, "downloaded=1 and userId="+user.userid, "downloadedTime DESC");
		// Only this user's finished downloads are read, newest first; the first record for this
		// game whose count is positive and equal to current overrides hasInstalled and
		// packageName, so the most recent complete download wins and partial records are skipped.
		for (DownloadGame dg: downloadGames){
			if(dg.gameId.equals(gameDetail.id)){
				if (dg.count > 0 && dg.count == dg.current) {
					gameDetail.hasInstalled = dg.installed;
					gameDetail.packageName = dg.packageName;
					break;
				}
			}
		}
	}
	
	boolean timerStarted = false;

	long downloadSpeedBytes = 0L;

	/* 刷新游戏详情视图 */
	final void refreshView() {
		/*本地获取下载状态*/
		gameDetail.isDownloading = false;
		// Both flags are cleared first so a game absent from every source shows as not downloading
		// and not installed. Sources apply in order, the application's list, then the database,
		// then the cache map, each later match overriding what the earlier set.
		gameDetail.hasInstalled = false;
		List<DownloadGame> downloadGames = ((GarroLinApplication)getApplication()).downloadGames;
		for (DownloadGame dg: downloadGames){
			if(dg.gameId.equals(gameDetail.id)){
				gameDetail.isDownloading = dg.isDownloading;
				gameDetail.count = dg.count;
				gameDetail.current = dg.current;
				gameDetail.hasInstalled = dg.installed;
				gameDetail.packageName = dg.packageName;
				break;
			}
		}
		/*读取安装状态*/
		loadDownloadState();
		
		/* 其他刷新 */
		if( ((GarroLinApplication) getApplication()).cacheMap != null 
				&& ((GarroLinApplication) getApplication()).cacheMap.containsKey(gameDetail.id)){
			// An entry for this id in the application's cacheMap counts as installed and supplies
			// the package name, overriding both earlier sources.
			gameDetail.hasInstalled = true;
			gameDetail.packageName = ((GarroLinApplication) getApplication()).cacheMap.get(gameDetail.id);
		}
		
		titleTxt.setText(gameDetail.name);
		bitmap.display(gameIconIv, gameDetail.icons);
		downloadCountTxt.setText(gameDetail.downloadnums);
		// Image, caption and tag follow from two values: downloading with a known size (count > 0)
		// gives pause and tag 2 with speed starting at 0B/s; downloading with no size yet gives
		// tag 1 and a waiting caption; stopped partway gives tag 1 and a continue caption; never
		// started gives tag 0.
		if (gameDetail.isDownloading) {
			if(gameDetail.count > 0){
				downloadIbtn
						.setImageResource(R.drawable.detail_pause_btn_bg);
				downloadIbtn.setTag(2);
				downloadTxt.setText("0B/s");
			}else{
				downloadIbtn
				.setImageResource(R.drawable.detail_start_btn_bg);
				downloadIbtn.setTag(1);
				downloadTxt.setText("等待中..."); 
			}
		} else {
			if(gameDetail.count > 0){
				downloadIbtn
				.setImageResource(R.drawable.detail_start_btn_bg);
				downloadIbtn.setTag(1);
				downloadTxt.setText("继续下载");
			}else{
				downloadIbtn
						.setImageResource(R.drawable.detail_download_btn_bg);
				downloadIbtn.setTag(0);
				downloadTxt.setText("下载");
			}
		}
		// A non-empty package name takes precedence over the download states above: installed
		// shows open with tag 4, otherwise install with tag 3, and both hide the progress ring.
		if (gameDetail.packageName != null && !"".equals(gameDetail.packageName)) {
			if(gameDetail.hasInstalled){
				downloadIbtn
				.setImageResource(R.drawable.detail_open_app_btn_bg);
				downloadIbtn.setTag(4);
				downloadTxt.setText("打开");
				downloadProgressBar.setVisibility(View.GONE);
			}else{
				downloadIbtn
				.setImageResource(R.drawable.detail_install_apk_btn_bg);
				downloadIbtn.setTag(3);
				downloadTxt.setText("安装");
				downloadProgressBar.setVisibility(View.GONE);
			}
		}
		if (gameDetail.count > 0 ){
			// Percent from byte counts: current 512 of count 2048 gives 512*100/2048 = 25. The
			// count > 0 check keeps this from dividing by zero.
			downloadProgressBar.setProgress((int)(gameDetail.current * 100 / gameDetail.count));
			if(downloadProgressBar.getVisibility() == View.GONE){
				downloadProgressBar.setVisibility(View.VISIBLE);
			}
		}
		favoriteTxt.setText(gameDetail.favorite ? "已收藏" : "收藏");
		favoriteIbtn
				.setImageResource(gameDetail.favorite ? R.drawable.detail_favorited_btn_bg: R.drawable.detail_favorite_btn_bg);
		favoriteCountTxt.setText(gameDetail.favoritenum);
		String str = null;
		// 截取评分到小数点一位
		if (gameDetail.level.length() > 2) {
			// Truncates rather than rounds to at most three characters, then strips a trailing .0
			// or dot: 4.25 gives 4.2, 4.0 gives 4, 10.0 becomes 10. and then 10, and 4 stays 4.
			// level must be non-null.
			str = gameDetail.level.substring(0, 3);
		} else {
			str = gameDetail.level;
		}

		if (str.length() > 2 && ".0".equals(str.substring(str.length() - 2))) {
			str = str.replace(".0", "");
		}

		if (str.length() > 2 && ".".equals(str.substring(str.length() - 1))) {
			str = str.replace(".", "");
		}
		scoreTxt.setText(str);
		scoreCountTxt.setText(gameDetail.levelcount + "人已评");
		hasadTxt.setText(gameDetail.getHasadv());
		// While detailFragment is still unset, a new adapter is attached and the page listener set
		// again.
		if(detailFragment == null){
			pagerAdapter = new GameDetailPagerAdapter(this, getSupportFragmentManager());
			mainViewPager.setOffscreenPageLimit(1);
			mainViewPager.setAdapter(pagerAdapter);
			mainViewPager.setOnPageChangeListener(pageChangeListener);
		}
		if(detailFragment != null && detailFragment.viewPager != null){
			// Once the details page's inner pager exists, it gets a new screenshot adapter on
			// every refresh.
			detailFragment.viewPager.setAdapter(new ScreenshotPagerAdapter(this));
		}
		// tags must be non-null; each comma-separated entry becomes a padded white label with a
		// background picked at random from CommonUtils.colors. The layout is cleared first so
		// repeated refreshes do not stack labels, and an empty string still yields one empty label
		// because split returns a one-element array.
		String[] tags = gameDetail.tags.split(",");
		tagLayout.removeAllViews();
		Random ran = new Random();
		for (String s : tags) {
			TextView tv = new TextView(this);
			tv.setText(s);
			LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lps.setMargins(5, 2, 0, 0);
			tv.setLayoutParams(lps);
			tv.setPadding(10, 5, 10, 5);
			tv.setTextColor(getResources().getColor(R.color.white));
			int r = ran.nextInt(CommonUtils.colors.length);
			tv.setBackgroundColor(CommonUtils.colors[r]);
			tagLayout.addView(tv);
		}
		// The note view is recreated on each refresh and given the note parsed as HTML.
		noteLayout.removeAllViews();
		noteView = new CollapsibleTextView(this);
		noteView.setDesc(Html.fromHtml(gameDetail.note), TextView.BufferType.NORMAL);
		noteLayout.addView(noteView);
		devTxt.setText(gameDetail.dev);
		// Shows the first ten characters of posttime; an empty value stays empty, and any
		// non-empty value must be at least ten characters long.
		posttimeTxt
				.setText("".equals(gameDetail.posttime) ? "" : gameDetail.posttime
						.substring(0, 10));
		classifyTxt.setText(gameDetail.getClassify());
		genreTxt.setText(gameDetail.getGenre());
		versionsTxt.setText(gameDetail.versions);
		sizeTxt.setText(gameDetail.size);
		languageTxt.setText(gameDetail.language);
		costTxt.setText(gameDetail.getCost());
		frameTxt.setText(gameDetail.getFrame());
		operateTxt.setText(gameDetail.getOperate());

	}
	/* 调用游戏详细信息接口获取数据 */
	public final void loadGameDetail() {
		// The overlay is shown before the request; detailCallBack handles the reply.
		loadingLayout.setVisibility(View.VISIBLE);
		ApiClient.getInstance().getGameById(user.userid, gameDetail.id, fromSearch, detailCallBack);
	}

	/* 刷新评论 */
	public void refreshComments() {
		// Restarts at page 0 with an emptied list; pages are requested ten at a time, with size
		// and page passed as strings.
		comments.clear();
		commentPage = 0;
		Comment.getCommentListByGameId(this, gameId, "10", ""+ commentPage, comments,
				 new GameDetailRefreshCallback(this));
	}
	/* 滑动加载更多评论 */
	public void loadMoreComments() {
		// The page advances before the request, so the first load-more after a refresh asks for
		// page 1; oldCount lets the callback tell which entries were appended.
		commentPage ++;
		final int oldCount = comments.size();
		Comment.getCommentListByGameId(this, gameId, "10", ""+ commentPage, comments,
				 new GameDetailLoadMoreCallback(this, oldCount));
	}

	/* 点击监听 */
	public void clickListener(View v) {
		// Only the back layout is handled here, and it closes the screen.
		int id = v.getId();
		switch (id) {
		case R.id.back_layout:
			finish();
			break;
		}
	}
	
	/* 点击编辑框外的地方取消输入 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on every touch while any view has focus, including touches on
		// the focused field itself, then lets the event dispatch as usual.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    View v = getCurrentFocus();
	    if (v!= null) {
	    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	    return super.dispatchTouchEvent(event);
	}
	
	/* 初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.game_detail_activity);
		initViews();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(downloadReceiver);
		// The speed timer is fed by the receiver, so it ends with it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	protected void onPause() {
		// Redraws from the latest download and install state each time the screen is left.
		refreshView();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Starts GarroLinService when its singleton has not been set yet.
		if(GarroLinService.getInstance() == null){
			startService(new Intent(this, GarroLinService.class));
		}
	}
}
