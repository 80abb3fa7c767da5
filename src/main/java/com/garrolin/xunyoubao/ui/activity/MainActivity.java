/*
 * Runs the main screen: a paged waterfall list of games fetched through ApiClient, either by
 * category (0 selects the recommended feed) or by keyword search, with bottom tabs and a
 * category-search fragment that temporarily replaces the list. Tab clicks, pull-to-refresh,
 * load-more, search results and onResume share the paging state (categoryId, pageIndex,
 * isLoadMore, isSearching, searchWord). Each of them resets or advances that state and then calls
 * loadGames or searchGames, whose replies go to callback objects built around this activity.
 * Download broadcasts received between onResume and onPause feed updateProgress, markDownloading
 * and markInstalled, which patch matching games in place and redraw the adapter. Timers drive a
 * repeating one-minute check and a two-press back-to-exit window.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CustomCateAdapter;
import com.garrolin.xunyoubao.adapter.GameAdapter;
import com.garrolin.xunyoubao.adapter.GameHolder;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.GameCategoryCallback;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.fragment.CateSearchFragment;
import com.garrolin.xunyoubao.ui.view.LoadingLayout;
import com.garrolin.xunyoubao.ui.view.waterfalllistview.WaterFallListView;
import com.garrolin.xunyoubao.ui.view.waterfalllistview.XListViewListener;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.UpdateChecker;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends BaseActivity implements
		GameCategoryCallback, XListViewListener {
	/**
	 * Request code that onActivityResult reacts to, and only when the result is RESULT_OK.
	 */
	public final static int SEARCH_REQUEST_CODE = 10001;
	String searchWord;
	FinalDb db;
	FinalBitmap bitmapUtils;

	@ViewInject(id = R.id.waterfall_listview)
	public WaterFallListView waterfallListView;
	/**
	 * The activity's working copy of the listed games; it is cleared whenever a query restarts at
	 * page 0, and the download update methods search it by game id.
	 */
	List<Game> games;
	boolean isLoading = false;
	GameAdapter gameAdapter = null;
	/**
	 * 0 makes loadGames ask for recommended games; any other value is sent as a system classify
	 * id.
	 */
	public int categoryId = 0;
	Time lastTime;
	User user;
	/**
	 * Zero-based page number with a fixed page size of 10; refresh, tab and search paths reset it
	 * to 0, and onLoadMore increments it.
	 */
	int pageIndex = 0;
	/**
	 * Set false whenever a query restarts from page 0 and true only in onLoadMore.
	 */
	public boolean isLoadMore = true;
	List<String> topGameIds;

	UpdateChecker updateChecker;
	@ViewInject(id = R.id.guid_txt)
	TextView guideText;
	@ViewInject(id = R.id.loading_layout)
	LoadingLayout loadingLayout;

	@ViewInject(click = "clickListener", id = R.id.back_layout)
	private LinearLayout backLayout;
	@ViewInject(click = "clickListener", id = R.id.back_btn)
	private Button backButton;

	@ViewInject(id = R.id.content_layout)
	private LinearLayout contentLayout;
	@ViewInject(click = "clickListener", id = R.id.recommend_layout)
	private LinearLayout recommendLayout;
	@ViewInject(click = "clickListener", id = R.id.recommend_iv)
	private ImageView recommendIcon;
	@ViewInject(click = "clickListener", id = R.id.recommend_txt)
	private TextView recommendText;
	@ViewInject(id = R.id.have_new_iv)
	ImageView haveNewIcon;

	@ViewInject(click = "clickListener", id = R.id.hot_layout)
	private LinearLayout hotLayout;
	@ViewInject(click = "clickListener", id = R.id.hot_iv)
	private ImageView hotIcon;
	@ViewInject(click = "clickListener", id = R.id.hot_txt)
	private TextView hotText;

	@ViewInject(click = "clickListener", id = R.id.new_game_layout)
	private LinearLayout newGameLayout;
	@ViewInject(click = "clickListener", id = R.id.new_game_iv)
	private ImageView newGameIcon;
	@ViewInject(click = "clickListener", id = R.id.new_game_txt)
	private TextView newGameText;

	@ViewInject(click = "clickListener", id = R.id.boutique_layout)
	private LinearLayout boutiqueLayout;
	@ViewInject(click = "clickListener", id = R.id.boutique_iv)
	private ImageView boutiqueIcon;
	@ViewInject(click = "clickListener", id = R.id.boutique_txt)
	private TextView boutiqueText;

	@ViewInject(click = "clickListener", id = R.id.cate_search_layout)
	LinearLayout cateSearchLayout;
	@ViewInject(id = R.id.cate_search_iv)
	private ImageView cateSearchIcon;
	@ViewInject(id = R.id.cate_search_txt)
	private TextView cateSearchText;

	private boolean checkUpdate;
	AjaxCallBack<String> userInfoCallback = new UserInfoCallback(this, this);

	@ViewInject(click = "clickListener", id = R.id.search_layout)
	private LinearLayout searchLayout;
	@ViewInject(click = "clickListener", id = R.id.search_btn)
	private Button searchButton;

	FragmentTransaction transaction;
	@ViewInject(click = "clickListener", id = R.id.title_logo_layout)
	private View titleLogoLayout;
	CateSearchFragment cateSearchFragment;

	AjaxCallBack<String> pageCallback = new MainGameListCallback(this, this);
	AjaxCallBack<String> searchCallback = new MainSearchResultCallback(this, this);

	/**
	 * Chooses whether refresh, load-more and onResume reissue searchGames with searchWord or
	 * loadGames with categoryId.
	 */
	boolean isSearching = false;

	private View.OnClickListener addCustomCateClickListener = new MainClickListener(this);

	/**
	 * Resets all five tabs to their normal icon and colour, then highlights only the tab whose id
	 * matches target; null leaves every tab unselected, which the search and category-selection
	 * paths rely on.
	 */
	private void updateTabState(View target) {
		recommendIcon.setImageResource(R.drawable.recommend_icon_normal);
		recommendText.setTextColor(getResources().getColor(
				R.color.bottom_navigate_unselected_txt));
		hotIcon.setImageResource(R.drawable.hot_icon_normal);
		hotText.setTextColor(getResources().getColor(
				R.color.bottom_navigate_unselected_txt));
		newGameIcon.setImageResource(R.drawable.new_game_icon_normal);
		newGameText.setTextColor(getResources().getColor(
				R.color.bottom_navigate_unselected_txt));
		boutiqueIcon.setImageResource(R.drawable.boutique_icon_normal);
		boutiqueText.setTextColor(getResources().getColor(
				R.color.bottom_navigate_unselected_txt));
		cateSearchIcon.setImageResource(R.drawable.cate_search_icon_normal);
		cateSearchText.setTextColor(getResources().getColor(
				R.color.bottom_navigate_unselected_txt));

		if (target != null) {
			switch (target.getId()) {
			case R.id.recommend_layout:
				recommendIcon.setImageResource(R.drawable.recommend_icon_selected);
				recommendText.setTextColor(getResources().getColor(
						R.color.bottom_navigate_selected_txt));
				break;
			case R.id.hot_layout:
				hotIcon.setImageResource(R.drawable.hot_icon_selected);
				hotText.setTextColor(getResources().getColor(
						R.color.bottom_navigate_selected_txt));
				break;
			case R.id.new_game_layout:
				newGameIcon.setImageResource(R.drawable.new_game_icon_selected);
				newGameText.setTextColor(getResources().getColor(
						R.color.bottom_navigate_selected_txt));
				break;
			case R.id.boutique_layout:
				boutiqueIcon.setImageResource(R.drawable.boutique_icon_selected);
				boutiqueText.setTextColor(getResources().getColor(
						R.color.bottom_navigate_selected_txt));
				break;
			case R.id.cate_search_layout:
				cateSearchIcon
						.setImageResource(R.drawable.cate_search_icon_selected);
				cateSearchText.setTextColor(getResources().getColor(
						R.color.bottom_navigate_selected_txt));
				break;
			}
		}
	}

	/**
	 * Falls back to 0 when the package lookup fails; because 0 never exceeds the stored value
	 * (default 0), the guide text then stays hidden.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Stores categoryId before requesting so refresh and load-more can repeat the same query; for
	 * example, categoryId 0 with pageIndex 2 calls getRecommendGames(userid, 10, 2, pageCallback).
	 */
	void loadGames(int categoryId) {
		waterfallListView.setPullLoadEnable(true);
		this.categoryId = categoryId;
		if (this.categoryId == 0) {
			ApiClient.getInstance().getRecommendGames(user.userid, 10,
					pageIndex, pageCallback);
		} else {
			ApiClient.getInstance().getGamesBySystemClassify(user.userid,
					this.categoryId, 10, pageIndex, pageCallback);
		}
	}

	/**
	 * Names the saved file after the last '/' segment of the URL, e.g. "a/b/app.apk" is saved as
	 * TEMP_DIR + "app.apk"; the fixed name is used only when the split yields no pieces, as for a
	 * URL made of slashes alone.
	 */
	final void downloadApk(String url) {
		FinalHttp fh = new FinalHttp();
		String[] urls = url.split("/");
		fh.download(url, AppConfig.TEMP_DIR
				+ ((urls.length > 0) ? urls[urls.length - 1] : "GarroLinBao.apk"),
				new UpdateDownloadCallback(this, urls));
	}

	/**
	 * Clears the tab highlight because results no longer belong to a tab; an empty keyword sends
	 * no request at all.
	 */
	final void searchGames(String keyword) {
		updateTabState(null);
		waterfallListView.setPullLoadEnable(true);
		if (!"".equals(keyword)) {
			ApiClient.getInstance().getGamesByCustomClass(user.userid, keyword,
					10, pageIndex, searchCallback);
		}
	}

	/**
	 * Order matters: user must be resolved before loadCategories reads user.userid, and gameMap
	 * must exist before it is handed to the adapter.
	 */
	private void initData() {
		super.initSlidingMenu(this);
		// The icons and texts are made unclickable so taps reach their parent tab layout, whose id
		// and tag clickListener uses; the icon and text ids themselves would only hit the default
		// branch.
		recommendIcon.setClickable(false);
		recommendText.setClickable(false);
		hotIcon.setClickable(false);
		hotText.setClickable(false);
		newGameIcon.setClickable(false);
		newGameText.setClickable(false);
		boutiqueIcon.setClickable(false);
		boutiqueText.setClickable(false);

		// 根据当前版本号，判断是首次打开应用还是从低版本升级
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int versionCode = prefs.getInt("versionCode", 0);
		// The guide appears only when the installed version code is higher than the stored one;
		// the stored value is then raised, so the guide shows once per new version.
		if ((getVersionCode(this) > versionCode)) {
			// 首次打开或者从低版本升级，显示引导提示
			guideText.setVisibility(View.VISIBLE);
			guideText.setOnTouchListener(new MainTouchListener(this));
			prefs.edit().putInt("versionCode", getVersionCode(this)).commit();
		}

		backButton.setBackgroundResource(R.drawable.menu_btn_bg);
		searchButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_logo_layout).setVisibility(View.VISIBLE);
		games = new ArrayList<Game>();
		user = ((GarroLinApplication) getApplication()).user;
		// A missing or empty user id is replaced with "-1", so API calls and the download query
		// below always receive a value.
		if ((user.userid == null) || ("".equals(user.userid))) {
			user.userid = "-1";
		}
		networkEntity = NetWorkEntity.getInstance();
		lastTime = new Time();
		loadCategories();
		waterfallListView.setPullLoadEnable(true);
		waterfallListView.setXListViewListener(this);

		gameMap = new HashMap<String, GameHolder>();
		gameAdapter = new GameAdapter(this, waterfallListView, gameMap);
		waterfallListView.setAdapter(gameAdapter);

		db = ((GarroLinApplication) (this.getApplication())).db;
		bitmapUtils = FinalBitmap.create(this);
	}

	/**
	 * The application-wide category list is cleared in place and refilled by GameCategory.getCate,
	 * so other holders of that list see the same contents; onRestart calls this again to reload
	 * them.
	 */
	private void loadCategories() {
		categories = ((GarroLinApplication) getApplication()).gameCategories;
		categories.clear();
		GameCategory.getCate(this, user.userid, categories,
				new MainRefreshCallback(this));
		addCustomCateLayout.setOnClickListener(addCustomCateClickListener);
	}

	/**
	 * Counts unread entries in the application's shared message list; onResume uses the count to
	 * show or hide the new-message badge.
	 */
	private int countUnreadMessages() {
		int result = 0;
		for (SysMessage msg : ((GarroLinApplication) getApplication()).sysMessages) {
			if (!msg.isReaded) {
				result++;
			}
		}
		return result;
	}

	Timer refreshTimer;
	private RecommendCheckTask refreshTask;

	/**
	 * Cancels any earlier timer and task first so only one check runs; the new task first fires
	 * after 60000 ms and then repeats every 60000 ms.
	 */
	final void startRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		refreshTimer = new Timer();
		refreshTask = new RecommendCheckTask(this);
		refreshTimer.schedule(refreshTask, 60000L, 60000L);
	}

	/**
	 * Closes the category-search fragment if one exists, shows the list again, puts the chosen
	 * category first in the side-menu list and opens the menu to display it.
	 */
	@Override
	public void onCategorySelected(GameCategory category) {

		if (cateSearchFragment != null) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(cateSearchFragment);
			transaction.commit();
			waterfallListView.setVisibility(View.VISIBLE);
		}
		updateTabState(null);
		categories.add(0, category);
		refreshCustomCateList();
		slidingMenu.showMenu();
	}

	/**
	 * Set by the first back press while the side menu is showing; a second press while it is still
	 * true finishes the activity and exits the process.
	 */
	static boolean exitPending = false;
	private Timer exitTimer = new Timer();
	private TimerTask exitTask = new ResetFlagTask(this);

	/**
	 * Switches to search mode, resets paging, empties both the game list and the adapter, scrolls
	 * to the top, and only then requests page 0 for the keyword.
	 */
	@Override
	public void onStringResult(String keyword) {
		// 搜索游戏
		this.searchWord = keyword;

		if (cateSearchFragment != null) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(cateSearchFragment);
			transaction.commit();
			waterfallListView.setVisibility(View.VISIBLE);
		}
		isSearching = true;
		isLoadMore = false;
		pageIndex = 0;
		games.clear();
		gameAdapter.clear();
		waterfallListView.scrollToItem(0);
		searchGames(keyword);
		Toast.makeText(this, "searchWord:" + keyword, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Updates only the first game with a matching id and redraws only when it is downloading,
	 * count is above 0 (which also avoids dividing by zero) and the whole percentage is even:
	 * current 45 of count 100 gives 45, so no redraw, while 46 redraws.
	 */
	public void updateProgress(String gameId, long count, long current) {
		Game game;
		for (int i = 0; i < games.size(); i++) {
			game = games.get(i);
			if (!game.id.equals(gameId))
				continue;
			game.count = count;
			game.current = current;
			// 下载进度百分比为偶数时刷新列表
			if (game.isDownloading && count > 0 && ((100 * current / count) % 2 == 0)) {
				gameAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Setting current to count makes the progress read as complete once the game is installed.
	 */
	public void markInstalled(String gameId, String packagename) {
		for (Game game : games) {
			if (!game.id.equals(gameId))
				continue;
			game.hasInstalled = true;
			game.current = game.count;
			game.isDownloading = false;
			game.packageName = packagename;
			gameAdapter.notifyDataSetChanged();
			break;
		}
	}

	public void markDownloading(String gameId) {
		for (Game game : games) {
			if (!game.id.equals(gameId))
				continue;
			game.isDownloading = true;
			gameAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * The four category tabs carry their category id as the view tag, which is parsed as an int,
	 * so a non-numeric tag throws NumberFormatException. pageIndex is reset and games cleared
	 * before loadGames runs, because the request reads pageIndex and its reply fills the list.
	 */
	public void clickListener(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		default:
			break;
		// 回到顶部
		case R.id.title_logo_layout:
			waterfallListView.scrollToItem(0);
			break;
		case R.id.search_layout:
		case R.id.search_btn:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.back_layout:
		case R.id.back_btn:
			slidingMenu.toggle();
			break;
		case R.id.recommend_layout:
		case R.id.hot_layout:
		case R.id.new_game_layout:
		case R.id.boutique_layout:
			if (cateSearchFragment != null) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(cateSearchFragment);
				transaction.commit();
				waterfallListView.setVisibility(View.VISIBLE);
			}
			updateTabState(view);
			isSearching = false;
			isLoadMore = false;
			pageIndex = 0;
			games.clear();
			loadGames(Integer.parseInt(view.getTag().toString()));
			gameAdapter.clear();
			waterfallListView.scrollToItem(0);
			slidingMenu.showContent();
			break;
		// Builds a fresh fragment on every tap and puts it in place of the content layout; the
		// list stays hidden until a category or keyword comes back or a category tab is tapped.
		case R.id.cate_search_layout:
			// 显示分类搜索界面
			updateTabState(view);
			waterfallListView.setVisibility(View.GONE);
			transaction = getSupportFragmentManager().beginTransaction();
			cateSearchFragment = null;
			cateSearchFragment = new CateSearchFragment(this);
			transaction.replace(R.id.content_layout, cateSearchFragment);
			transaction.commit();
			break;
		}

	}

	/**
	 * The adapter is created once, bound to the categories list itself; later calls only notify
	 * it, so that list must be changed in place rather than replaced.
	 */
	public void refreshCustomCateList() {
		if (customCateAdapter == null) {
			customCateAdapter = new CustomCateAdapter(this, categories);
			customCateListView.setAdapter(customCateAdapter);
			customCateListView
					.setOnItemClickListener(new CategoryItemClickListener(this));
		}
		customCateAdapter.notifyDataSetChanged();
	}

	/**
	 * Starts the refresh indicator itself only when the list is empty, then reissues the current
	 * query from page 0.
	 */
	@Override
	public void onRefresh() {
		if (games.size() == 0) {
			waterfallListView.startRefresh();
		}
		pageIndex = 0;
		isLoadMore = false;

		if (isSearching) {
			searchGames(this.searchWord);
		} else {
			loadGames(categoryId);
		}
	}

	/**
	 * Advances one page and repeats whichever query is active.
	 */
	@Override
	public void onLoadMore() {
		pageIndex += 1;
		isLoadMore = true;

		if (isSearching) {
			searchGames(this.searchWord);
		} else {
			loadGames(categoryId);
		}
	}

	/**
	 * On a successful search result, takes the keyword from the "searchWord" extra, switches to
	 * search mode and empties the list and adapter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SEARCH_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				isSearching = true;
				searchWord = data.getStringExtra("searchWord");
				games.clear();
				gameAdapter.notifyDataSetChanged();
				isLoadMore = false;
				gameAdapter.clear();
				waterfallListView.scrollToItem(0);
			}
			break;
		}
	}

	/**
	 * The layout is set before initData, which works with its views; checkUpdate defaults to true
	 * and is consumed once in onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);
		initData();
		checkUpdate = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("checkUpdate", true);
	}

	/**
	 * Stops the repeating check so its timer thread does not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		games = null;
		topGameIds = null;
		pendingGames = null;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		// its thread ends with the screen; a pending reset of the flag is done now
		exitTimer.cancel();
		exitPending = false;
	}

	/**
	 * With the side menu hidden, back opens it; with it showing, a first press arms exitPending
	 * and a second press exits, and both paths return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 侧边菜单未显示时打开侧边菜单，否则判断是否重复按下后退键
			if (!slidingMenu.isMenuShowing()) {
				slidingMenu.showMenu();
			} else {

				if (!exitPending) {
					exitPending = true;
					Toast.makeText(this, "再按一次后退键，退出应用",
							Toast.LENGTH_SHORT).show();
					if (exitTask != null) {
						exitTask.cancel();
						exitTask = null;
					}
					exitTask = new ResetFlagTask(this);
					// Schedules the flag task 2000 ms ahead, replacing any earlier one so only the
					// latest press is timed.
					exitTimer.schedule(exitTask, 2000);
				} else {
					finish();
					System.exit(0);
				}

			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Matches the registration in onResume, so the receiver is registered only while the
		// screen is in the foreground.
		unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadCategories();
	}

	public HashMap<String, GameHolder> gameMap;

	/**
	 * Starts the background service if no instance exists, listens for the three download actions,
	 * refreshes user info and the unread badge, then either loads page 0 when the list is empty or
	 * re-syncs download state for the games already shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (GarroLinService.getInstance() == null) {
			startService(new Intent(this, GarroLinService.class));
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrolin.xunyoubao.action.START_DOWNLOAD");
		filter.addAction("com.garrolin.xunyoubao.action.DOWNLOADING");
		filter.addAction("com.garrolin.xunyoubao.action.INSTALLED");
		registerReceiver(downloadReceiver, filter);
		ApiClient.getInstance().getUserById(user.userid, userInfoCallback);
		// 更新消息通知状态
		int unreadCount = countUnreadMessages();
		haveNewIv
				.setVisibility(unreadCount == 0 ? View.INVISIBLE : View.VISIBLE);
		if (games.size() == 0) {
			pageIndex = 0;
			isLoadMore = false;
			if (isSearching) {
				searchGames(this.searchWord);
			} else {
				loadGames(this.categoryId);
				// Preloading runs only once per new user because newUser is cleared right away;
				// the loading layout stays up while the task runs.
				if (user.newUser) {
					loadingLayout.showLoading();
					loadingLayout.setDescribe("正在初始化用户数据，请稍后...");
					user.newUser = false;
					new MainPreloadTask(this).execute(new Integer[] { 0 });
				}

			}
		} else {

			// Download records stored for this user are indexed by game id; games with no record
			// are reset to not downloaded, and the others take the stored install state and
			// package name.
			HashMap<String, DownloadGame> downloadMap = new HashMap<String, DownloadGame>();
			List<DownloadGame> dbDownloadGames = db.findAllByWhere(
					DownloadGame.class, "userId=" + user.userid);
			for (DownloadGame dg : dbDownloadGames) {
				downloadMap.put(dg.gameId, dg);
			}

			for (Game game : games) {
				if (!downloadMap.containsKey(game.id)) {
					game.isDownloading = false;
					game.count = 0;
					game.current = 0;
					game.hasInstalled = false;
					game.packageName = "";
				} else {
					game.hasInstalled = downloadMap.get(game.id).installed;
					game.packageName = downloadMap.get(game.id).packageName;
				}
			}

			// Applied after the database pass, so the application's in-memory download list wins
			// for any game listed in both, including live progress values.
			for (DownloadGame downloadGame : ((GarroLinApplication) getApplication()).downloadGames) {
				for (Game game : games) {
					if (game.id.equals(downloadGame.gameId)) {
						game.isDownloading = downloadGame.isDownloading;
						game.count = downloadGame.count;
						game.current = downloadGame.current;
						game.hasInstalled = downloadGame.installed;
						game.packageName = downloadGame.packageName;
						break;
					}
				}
			}

			gameAdapter.notifyDataSetChanged();
		}
	}

	public BroadcastReceiver downloadReceiver = new MainDownloadReceiver(this);
	NetWorkEntity networkEntity;
	List<Game> pendingGames;
	List<GameCategory> categories;
	int itemCount;
	AjaxCallBack<String> recommendCheckCallback = new GameRecommendCallback(this, this);

	/**
	 * The update check runs at most once per activity instance, and only when the "checkUpdate"
	 * preference was true at creation.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (checkUpdate) {
			checkUpdate = false;
			updateChecker = new UpdateChecker();
			new UpdateCheckTask(this).execute(new Integer[] { 0 });
		}
	}
}
