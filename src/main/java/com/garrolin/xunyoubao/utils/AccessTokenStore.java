package com.garrolin.xunyoubao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (token, account id and expiry) in the app's SharedPreferences.
 */
public class AccessTokenStore {
	private static final String PREFS = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_time", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * Same as writeAccessToken.
	 */
	public static void save(Context context, Oauth2AccessToken token) {
		writeAccessToken(context, token);
	}

	/**
	 * Never null; with nothing stored the token is "".
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(prefs.getString("uid", ""));
		token.setToken(prefs.getString("access_token", ""));
		token.setExpiresTime(prefs.getLong("expires_time", 0));
		return token;
	}
}
