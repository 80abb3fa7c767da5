/*
 * Holds app-wide state that other classes such as GarroLinService read from the Application
 * object: the current user, the lists of categories, unfinished downloads and system messages, the
 * FinalDb database and the preferences. onCreate opens the database, restores the user id (-1 when
 * none is stored) and starts scanning local packages. It then loads this user's unfinished
 * downloads newest first and the stored messages, and asks the server for the newest message.
 * appContext is static so classes without a Context can reach it.
 */
package com.garrolin.xunyoubao.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.db.DatabaseUpgrader;
import com.garrolin.xunyoubao.model.ApkInfo;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

public class GarroLinApplication extends Application {
	/**
	 * Assigned in onCreate and null before then.
	 */
	public static Context appContext;
	public User user;
	public List<GameCategory> gameCategories;
	public List<DownloadGame> downloadGames;
	public List<SysMessage> sysMessages;
	public List<ApkInfo> apkInfos;
	public HashMap<String, String> cacheMap;
	public FinalDb db;
	private SharedPreferences prefs;
	public StringBuilder localPackages;
	public boolean needUploadLocalPackage;
	public HashMap<String, String> extraInfo;
	/**
	 * The application is passed both as the owner and as the Context this toast callback needs.
	 */
	AjaxCallBack<String> sysMessageCallback = new SysMessageCallback(this, this);
	public BroadcastReceiver packageReceiver = new PackageReceiver(this);

	final void requestSysMessages(int count) {
		// SysMessageCallback handles the reply and may call this again with a larger count to
		// fetch a gap in the messages.
		ApiClient.getInstance().getSystemMessages(count + "", "0",
				sysMessageCallback);
	}

	public void loadLocalPackages() {
		new LoadLocalPackagesTask(this).execute(0);
	}

	public void uploadUserPackages() {
		// "-1" is the no-user id set in onCreate; for a known user the stored
		// needUploadLocalPackage flag is set to false even when no upload was pending, and the
		// pending flag is cleared right after the request starts.
		if (!("-1").equals(user.userid)) {
			if (AppConfig.newUserUploadPending) {
				user.newUser = true;
				AppConfig.userDataReady = false;
				ApiClient.getInstance().initUserBehavior(
						user.userid,
						localPackages.toString(), new UserUploadCallback(this));
				AppConfig.newUserUploadPending = false;
			}
			prefs.edit().putBoolean("needUploadLocalPackage", false).commit();
		} else {
			// Without a signed-in user, the upload goes through UploadPackagesTask instead.
			new UploadPackagesTask(this).execute(0);
		}
	}

	/**
	 * Makes user the signed-in user; the caller stores its id in the preferences.
	 */
	public void saveUser(User user) {
		this.user = user;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		db = FinalDb.create(this, "xunyoubao.db", false, 3,new DatabaseUpgrader());
		if (user == null) {
			user = new User();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		user.userid = prefs.getString("userId", "-1");
		needUploadLocalPackage = prefs.getBoolean("needUploadLocalPackage",
				true);
		// An empty stored id is normalised to -1, so later checks against "-1" treat it as no
		// user.
		if ("".equals(user.userid)) {
			user.userid = "-1";
		}
		loadLocalPackages();
		if (gameCategories == null) {
			gameCategories = new ArrayList<GameCategory>();
		}
		if (downloadGames == null) {
			downloadGames = new ArrayList<DownloadGame>();
		}
		// The empty list made above is replaced at once by this query, which returns this user's
		// rows with downloaded=0, newest downloadedTime first.
		downloadGames = db.findAllByWhere(DownloadGame.class,
				"downloaded=0 and userId=" + user.userid,
				"downloadedTime DESC");
		if (sysMessages == null) {
			sysMessages = new ArrayList<SysMessage>();
		}
		sysMessages = db.findAll(SysMessage.class);
		if (sysMessages.size() > 0) {
			// The last stored message's id is the baseline that SysMessageCallback compares new
			// ids against; it stays 0 when no message is stored.
			lastMsgId = sysMessages.get(sysMessages.size() - 1).msg_id;
		}
		// Asks for the newest message only; SysMessageCallback decides whether more are needed.
		requestSysMessages(1);
	}

	/**
	 * Highest message id seen so far; SysMessageCallback raises it when a newer single message
	 * arrives.
	 */
	int lastMsgId;
	boolean pending;
}
