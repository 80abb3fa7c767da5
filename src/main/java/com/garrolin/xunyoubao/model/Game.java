/*
 * Serializable game record whose string fields default to empty text rather than null. It also
 * sends the server requests that load a user's favorites, add or remove a favorite, and count a
 * download. Each request runs asynchronously through a ToastAjaxCallBack. On failure the handler
 * writes the error code and message into the shared NetWorkEntity singleton and never calls the
 * SimpleCallback. On success it parses the reply and calls onComplete only when NetWorkEntity
 * reports no error. Callers waiting on onComplete therefore get no signal at all when a request
 * fails, and must read NetWorkEntity instead.
 */
package com.garrolin.xunyoubao.model;

import android.content.Context;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.SimpleCallback;
import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.utils.ServerDataParser;

import java.io.Serializable;
import java.util.List;

public class Game implements Serializable {
	/**
	 * Empty-string defaults mean fields the server did not fill read as "" instead of null.
	 */
	public String id = "";
	public String name = "";
	public String level = "";
	public String size = "";
	public String tags = "";
	public String favoritenum = "";
	public String downloadnums = "";
	public String gameurl = "";
	/**
	 * Chooses which request clickFavorite sends; nothing in this class updates it after a favorite
	 * request succeeds.
	 */
	public boolean favorite = false;
	public String screenshot1 = "";
	public String icons = "";
	public String editername = "";
	public String editcontent = "";
	public String identifier = "";
	public boolean hasInstalled = false;
	public boolean isDownloading = false;
	public String packageName = "";
	public long current;
	public long count;

	/**
	 * 获取用户收藏列表
	 * 
	 * @param userId
	 * @param pageSize
	 * @param currentPage
	 * @param list
	 * @param netWorkIntf
	 */
	public static void getFavoriteList(final Context context, String userId,
			String pageSize, final String currentPage, final List<Game> list,
			final SimpleCallback netWorkIntf) {
		// currentPage "0" marks the first page: the third argument to parseGameListMerge is false
		// only for "0" and true for every other page value.
		ApiClient.getInstance().getFavoriteList(userId, pageSize, currentPage,new ToastAjaxCallBack<String>(context) {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// Failure is recorded as the error code plus the message joined to
								// the throwable's message by a newline; the callback is not
								// invoked on this path.
								NetWorkEntity.getInstance().errcode = errorNo;
								NetWorkEntity.getInstance().errmsg = strMsg
										+ "\n" + t.getMessage();
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								// hasError is checked after parsing, so it reflects whatever the
								// parser or an earlier failure left in the shared NetWorkEntity.
								ServerDataParser.getInstance().parseGameListMerge(t, list, !"0".equals(currentPage));
								if (!NetWorkEntity.getInstance().hasError()) {
									if (netWorkIntf != null) {
										netWorkIntf.onComplete();
									}
								}
							}
						});
	}

	/**
	 * 添加收藏
	 * 
	 * @param userId
	 * @param fromSearch
	 * @param netWorkIntf
	 */
	public void addFavorite(final Context context, String userId,
			boolean fromSearch, final SimpleCallback netWorkIntf) {
		// fromSearch is sent as "1" or "0".
		ApiClient.getInstance().addFavorite(userId, id, fromSearch ? "1" : "0",new ToastAjaxCallBack<String>(context) {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								NetWorkEntity.getInstance().errcode = errorNo;
								NetWorkEntity.getInstance().errmsg = strMsg
										+ "\n" + t.getMessage();
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								ServerDataParser.getInstance().parseStatus(t);
								if (!NetWorkEntity.getInstance().hasError()) {
									if (netWorkIntf != null) {
										netWorkIntf.onComplete();
									}
								}
							}
						});
	}

	public void cancelFavorite(final Context context, String userId,
			final SimpleCallback netWorkIntf) {
		ApiClient.getInstance().removeFavorite(userId, id,new ToastAjaxCallBack<String>(context) {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								NetWorkEntity.getInstance().errcode = errorNo;
								NetWorkEntity.getInstance().errmsg = strMsg
										+ "\n" + t.getMessage();
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								ServerDataParser.getInstance().parseStatus(t);
								if (!NetWorkEntity.getInstance().hasError()) {
									if (netWorkIntf != null) {
										netWorkIntf.onComplete();
									}
								}
							}
						});
	}

	/**
	 * Toggles by the local favorite flag: true sends removeFavorite, false sends addFavorite with
	 * fromSearch; the same callback goes to either request.
	 */
	public void clickFavorite(Context context, String userId, boolean fromSearch,
			SimpleCallback netWorkIntf) {
		if (favorite) {
			cancelFavorite(context, userId, netWorkIntf);
		} else {
			addFavorite(context, userId, fromSearch, netWorkIntf);
		}
	}

	public void setDownload(final Context context, String userId,
			boolean fromSearch) {
		// Takes no callback, so success is never reported; a failure only lands in NetWorkEntity.
		// fromSearch is passed here as a boolean, unlike the "1"/"0" string used by addFavorite.
		ApiClient.getInstance().increaseDownloadNum(userId, id, fromSearch,new ToastAjaxCallBack<String>(context) {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								NetWorkEntity.getInstance().errcode = errorNo;
								NetWorkEntity.getInstance().errmsg = strMsg
										+ "\n" + t.getMessage();
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
							}
						});
	}
}
