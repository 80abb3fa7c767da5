/*
 * Holds one game comment's fields and sends the server requests that list, post and vote on
 * comments through the shared ApiClient singleton. Every request is asynchronous. Each handler
 * first runs the ToastAjaxCallBack base handler. On success it parses the reply through
 * ServerDataParser. On success or failure alike it calls the optional SimpleCallback's onComplete
 * once. The two vote methods send this object's id field, which insertComment sets from the
 * server's reply.
 */
package com.garrolin.xunyoubao.model;

import android.content.Context;
import android.os.Build;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.SimpleCallback;
import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.utils.ServerDataParser;

import java.util.List;

public class Comment {
	public int parentid;
	public String comment_title;
	public String comment_content;
	public String id;
	public String user_avatar;
	public String up;
	public String down;
	public String username;
	public String note;
	public String addtime;
	
	/**
	 * Static loader: parsed comments go into the caller's commentlist only when the reply arrives,
	 * so the list should be read in onComplete rather than right after this call returns.
	 */
	public static void getCommentListByGameId(final Context context,String gameId, String pageSize, String currentPage,
			final List<Comment> commentlist, final SimpleCallback netWorkIntf) {
		ApiClient.getInstance().getRemarkList(gameId, pageSize, currentPage,new ToastAjaxCallBack<String>(context) {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// onComplete fires on failure as well as success, so the callback alone
						// does not tell the caller which outcome happened.
						if (netWorkIntf != null) {
							netWorkIntf.onComplete();
						}
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						ServerDataParser.getInstance().parseComments(t,
								commentlist);
						if (netWorkIntf != null) {
							netWorkIntf.onComplete();
						}
					}
				});
	}
	
	public void insertComment(final Context context, String userId, String gameId,
			final SimpleCallback netWorkIntf) {
		// Sends the comment_title and comment_content fields plus the device model from
		// Build.MODEL, so those fields must be set before calling.
		ApiClient.getInstance().insertGameRemark(userId, gameId, comment_title, comment_content, Build.MODEL, new ToastAjaxCallBack<String>(context) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (netWorkIntf != null) {
					netWorkIntf.onComplete();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Stores the new comment's id parsed from the reply; setCommentUp and
				// setCommentDown later send this value.
				id = ServerDataParser.getInstance().parseIdResult(t);
				if (netWorkIntf != null) {
					netWorkIntf.onComplete();
				}
			}
		});
	}

	public void setCommentDown(final Context context,String userId,String gameId,final SimpleCallback netWorkIntf){
		// Votes against this comment by its id field; the reply only goes through parseStatus
		// before the caller is notified.
		ApiClient.getInstance().downvoteGameRemark(userId, gameId, id, new ToastAjaxCallBack<String>(context){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (netWorkIntf != null) {
					netWorkIntf.onComplete();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				ServerDataParser.getInstance().parseStatus(t);				
				if (netWorkIntf != null) {
					netWorkIntf.onComplete();
				}
			}
			
		});
	}

	public void setCommentUp(final Context context,String userId,String gameId,final SimpleCallback netWorkIntf){
		// Same flow as setCommentDown but calls the upvote request, again keyed by this comment's
		// id field.
		ApiClient.getInstance().upvoteGameRemark(userId, gameId, id, new ToastAjaxCallBack<String>(context){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (netWorkIntf != null) {
					netWorkIntf.onComplete();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				ServerDataParser.getInstance().parseStatus(t);				
				if (netWorkIntf != null) {
					netWorkIntf.onComplete();
				}
			}
			
		});		
	}
}
