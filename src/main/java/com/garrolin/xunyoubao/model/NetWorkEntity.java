package com.garrolin.xunyoubao.model;

/**
 * The status of the last request, shared by the whole app: the raw reply in message, and errcode
 * (0 when all went well) with its errmsg.
 */
public class NetWorkEntity {
	private static NetWorkEntity instance = null;
	public int errcode = 0;
	public String errmsg = "";
	public String message;

	private NetWorkEntity() {
	}

	public static synchronized NetWorkEntity getInstance() {
		if (instance == null) {
			instance = new NetWorkEntity();
		}
		return instance;
	}

	public boolean hasError() {
		return errcode != 0;
	}

	/**
	 * Clears the status before a new request.
	 */
	public void initNetWorkEntity() {
		errcode = 0;
		errmsg = "";
	}

	/**
	 * Clears the status and keeps s as the reply to parse.
	 */
	public void initNetWorkEntityWithString(String s) {
		initNetWorkEntity();
		message = s;
	}
}
