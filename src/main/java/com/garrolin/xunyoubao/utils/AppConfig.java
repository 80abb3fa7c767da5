package com.garrolin.xunyoubao.utils;

import android.os.Environment;

/**
 * App-wide paths and switches. The directories end with "/" because callers append file names
 * straight to them.
 */
public class AppConfig {
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xunyoubao/";
	/** Downloaded games: name.apk.temp while loading, name.apk when done. */
	public static final String DOWNLOAD_DIR = ROOT + "download/";
	/** Downloaded updates of this app. */
	public static final String TEMP_DIR = ROOT + "temp/";
	/** The user's avatar picture, taken or cropped before upload. */
	public static final String AVATAR_PATH = ROOT + "avatar.png";
	/** Games download without asking only on WiFi; flipped by the WiFi-only switch in the settings. */
	public static boolean ONLY_WIFI_DOWNLOAD = true;
	/** Set for a user who has just registered: their installed games are still to be sent to the server. */
	public static boolean newUserUploadPending = false;
	/** False while a new user's data is being set up on the server; the main screen waits 15 s at most. */
	public static boolean userDataReady = true;
}
