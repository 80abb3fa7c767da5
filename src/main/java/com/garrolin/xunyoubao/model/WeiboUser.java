package com.garrolin.xunyoubao.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo account as the users/show reply gives it. gender is "m", "f" or "n".
 */
public class WeiboUser {
	public String id;
	public String screen_name;
	public String avatar_large;
	public String description;
	public String gender;

	/**
	 * Missing fields come back empty; a reply that is not JSON leaves them all null.
	 */
	public static WeiboUser parse(String json) {
		WeiboUser user = new WeiboUser();
		try {
			JSONObject jo = new JSONObject(json);
			user.id = jo.optString("id");
			user.screen_name = jo.optString("screen_name");
			user.avatar_large = jo.optString("avatar_large");
			user.description = jo.optString("description");
			user.gender = jo.optString("gender");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
