/*
 * Holds a user's profile strings, all empty by default, and two flags that start false.
 */
package com.garrolin.xunyoubao.model;

public class User {
	public String userid = "";
	public String userName = "";
	public String nickname = "";
	public String gender = "";
	public String profile = "";
	public String avatar_url = "";
	public String account = "";
	public boolean newUser = false;
	public boolean is_bind = false;
}
