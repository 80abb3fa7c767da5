/*
 * Runs the game download queue as a process-wide instance reached through getInstance.
 * downloadList is shared with GarroLinApplication.downloadGames, and running HttpHandler tasks are
 * kept in downloadTasks, keyed by gameId. When scheduling, three running tasks are the limit. A
 * game enters through addGame, which reuses or saves its database row, then passes through
 * scheduleDownload and startDownloadOrPrompt, which shows a dialog activity when Wi-Fi is off and
 * otherwise calls startDownload. DownloadCallback reports progress and finishes games, and
 * stopDownload cancels a task and can start the next game marked autoDownload.
 */
package com.garrolin.xunyoubao.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.garrolin.xunyoubao.callback.TwoStepCallback;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.activity.AlertDialogActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

public class GarroLinService extends Service {

	private User user;
	private FinalHttp http;
	FinalDb db;
	public List<DownloadGame> downloadList;
	public HashMap<String, HttpHandler<File>> downloadTasks;
	public TwoStepCallback mobileDownloadListener;
	/**
	 * Set in onCreate and onStart and cleared in onDestroy, so getInstance returns null while no
	 * service exists.
	 */
	private static GarroLinService instance;
	public boolean downloading = false;
	PackageManager packageManager;
	/**
	 * A single Intent is reused for every broadcast: senders set the action and extras and then
	 * send a copy, so extras from earlier broadcasts stay on it.
	 */
	Intent broadcastIntent;
	public boolean stopped = false;
	Handler handler = new InstallHandler(this);

	public static GarroLinService getInstance() {
		return instance;
	}

	private void pauseDownload(String gameId) {
		stopDownload(gameId, false, true);
	}

	final void startDownloadOrPrompt(DownloadGame game) {
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifiInfo = conn
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Without Wi-Fi the game is kept in mobileDownloadListener and a dialog activity is
		// started; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
		if (!wifiInfo.isConnected()) {
			mobileDownloadListener = new MobileDownloadCallback(this, game);
			Intent dialog = new Intent(this, AlertDialogActivity.class);
			dialog.putExtra("gameName", game.gameName);
			dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(dialog);
		} else {
			startDownload(game);
		}

	}

	public void startDownload(DownloadGame game) {
		// The target is DOWNLOAD_DIR plus gameName plus ".apk.temp"; whether that temp file exists
		// is passed as the resume flag, so a partial file is continued.
		String target = AppConfig.DOWNLOAD_DIR + game.gameName +".apk"+ ".temp";

		File downloadingFile = new File(target);
		// Names that resolve outside DOWNLOAD_DIR, such as ones containing "../", are refused
		// silently: no flags change and no task is recorded.
		if (!isInsideDownloadDir(downloadingFile)) {
			return;
		}
		downloading = true;
		game.isDownloading = true;
		game.autoDownload = true;
		DownloadCallback callback = new DownloadCallback(this, game);
		HttpHandler<File> task = http
				.download(game.gameUrl, target, downloadingFile.exists(),
						callback);
		// The callback keeps its task so that onFailure can tell whether downloadTasks still holds
		// this same download.
		callback.task = task;
		downloadTasks.put(game.gameId, task);
	}

	private static boolean isInsideDownloadDir(File file) {
		try {
			String basePath = new File(AppConfig.DOWNLOAD_DIR).getCanonicalPath();
			// The trailing separator stops a sibling such as /dl-other from matching base /dl by
			// prefix.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// Any path that cannot be resolved counts as outside the download folder.
			return false;
		}
	}

	public void scheduleDownload(DownloadGame game, boolean autoDownload) {
		// With three tasks running and autoDownload requested, the first running game in list
		// order is paused to make room; the paused game gets autoDownload true, so a later
		// stopDownload with startNext can restart it.
		if (downloadTasks.size() >= 3 && autoDownload) {
			for (DownloadGame g : downloadList) {
				if (g.isDownloading) {
					pauseDownload(g.gameId);
					break;
				}
			}
		}
		if (downloadTasks.size() < 3) {
			startDownloadOrPrompt(game);
		}
	}

	public void addGame(Game game) {
		// A game already in the queue is ignored, so repeated calls do not add it twice.
		for (DownloadGame g : downloadList) {
			if(g.gameId.equals(game.id)){
				return;
			}
		}
		// 转义单引号，避免拼接的查询条件被篡改
		List<DownloadGame> ownGames = db.findAllByWhere(DownloadGame.class,
				"gameId='" + String.valueOf(game.id).replace("'", "''") + "' and userId=" + user.userid);
		DownloadGame newGame;
		// An earlier row for this user and game is reset to not downloaded with zero progress,
		// instead of saving a second row.
		if (null != ownGames && ownGames.size() > 0) {
			newGame = ownGames.get(0);
			newGame.downloaded = 0;
			newGame.packageName = "";
			newGame.count = 0;
			newGame.current = 0;
			db.update(newGame);
		} else {
			newGame = new DownloadGame(game);
			// userid must parse as an int here; with no signed-in user it is -1.
			newGame.userId = Integer.parseInt(user.userid);
			db.saveBindId(newGame);
		}
		downloadList.add(newGame);
		// Passing false never pauses another download; if three are running, the game stays queued
		// for DownloadCallback to start later.
		scheduleDownload(newGame, false);
	}

	public void scheduleGame(Game game, boolean autoDownload) {
		for (DownloadGame g : downloadList) {
			if (g.gameId.equals(game.id)) {
				scheduleDownload(g, autoDownload);
				break;
			}
		}
	}

	public void pauseDownloadAndNext(String gameId, boolean startNext) {
		stopDownload(gameId, startNext, false);
		
	}

	public void stopDownload(String gameId, boolean startNext,boolean autoDownload) {

		// Ids that are unknown or already stopped are ignored.
		if (!downloadTasks.containsKey(gameId)) {
			return;
		}
		HttpHandler<File> task = downloadTasks.get(gameId);

		task.stop();
		downloadTasks.remove(gameId);
		for (DownloadGame game : downloadList) {
			if (game.gameId.equals(gameId)) {
				game.isDownloading = false;
				// autoDownload records whether a later stopDownload with startNext may restart
				// this game.
				game.autoDownload = autoDownload;
				db.update(game);
				break;
			}

		}
		if (!startNext) {
			return;
		}
		for (DownloadGame game : downloadList) {
			// Picks the first other game that is unfinished, idle and marked autoDownload; the
			// three-task limit is not checked, since the removal above just freed a slot.
			if(!game.gameId.equals(gameId)&&game.downloaded==0&&!game.isDownloading){
				if(game.autoDownload){
					startDownloadOrPrompt(game);
					return;
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns null, so other code reaches the service through getInstance.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		broadcastIntent = new Intent();
		user = ((GarroLinApplication) this.getApplication()).user;
		http = new FinalHttp();
		db = ((GarroLinApplication) this.getApplication()).db;
		// This is the same list object as the application's downloadGames, so a change made
		// through either field shows in both.
		if (downloadList == null) {
			downloadList = ((GarroLinApplication) this.getApplication()).downloadGames;
		}
		if (downloadTasks == null) {
			downloadTasks = new HashMap<String, HttpHandler<File>>();
		}
		if (packageManager == null) {
			packageManager = getPackageManager();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		instance = this;
	}

}
