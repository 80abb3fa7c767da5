/*
 * User-defined game category holding a server id, a name, a content string of filter conditions
 * and a display text. Static getCate loads a user's categories into a caller's list. addCate saves
 * name and content and stores the returned id, and deleteCate removes a category by id. All three
 * record failures in the shared NetWorkEntity and call the optional callback only when it shows no
 * error. initDscribe builds describe from content: it pulls the values after classify=, genre=,
 * frame= and cost=, plus text between percent signs. It maps the first four through GameDetail
 * lookups and joins the pieces with plus signs.
 */
package com.garrolin.xunyoubao.model;

import android.content.Context;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.SimpleCallback;
import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.utils.ServerDataParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameCategory {
	public String id = "";
	public String name = "";
	public String content = "";
	public String describe = "";
	
	/**
	 * 获取自定义分类
	 * @param context
	 * @param userid
	 * @param clist
	 * @param netWorkIntf
	 */
	public static void getCate(Context context, String userid, final List<GameCategory> clist, final SimpleCallback netWorkIntf){
		ApiClient.getInstance().getCustomClasses(userid,new ToastAjaxCallBack<String>(context) {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				 super.onFailure(t, errorNo, strMsg);
				 NetWorkEntity.getInstance().errcode = errorNo;
				 NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The reply goes through parseStatus before the categories are parsed, and clist
				// is filled only when NetWorkEntity then shows no error.
				ServerDataParser.getInstance().parseStatus(t);
				if (!NetWorkEntity.getInstance().hasError()) {
					ServerDataParser.getInstance().parseGameCategories(t, clist);
					if (netWorkIntf != null) {
						netWorkIntf.onComplete();
					}
				}
			}
		});
	}
	
	public void addCate(Context context, String userid,final SimpleCallback netWorkIntf){
		ApiClient.getInstance().insertCustomClass(userid,name,content,new ToastAjaxCallBack<String>(context) {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				 super.onFailure(t, errorNo, strMsg);
				 NetWorkEntity.getInstance().errcode = errorNo;
				 NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// No parseStatus step here: id is overwritten with the parsed result before the
				// error check, even when that check then blocks onComplete.
				id = ServerDataParser.getInstance().parseResultString(t);
				if (!NetWorkEntity.getInstance().hasError()) {
					if (netWorkIntf != null) {
						netWorkIntf.onComplete();
					}
				}
			}
			
		});
	}
	
	public void deleteCate(Context context,final SimpleCallback netWorkIntf){
		// Sends only id, so the category needs its server id, for example one set by addCate,
		// before this is called.
		ApiClient.getInstance().deleteCustomClass(id,new ToastAjaxCallBack<String>(context) {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				 super.onFailure(t, errorNo, strMsg);
				 NetWorkEntity.getInstance().errcode = errorNo;
				 NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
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
	
	// Builds a readable description from the conditions stored in content
	public void initDscribe(){
		// Rebuilt from scratch on each call, so describe always reflects the current content.
		StringBuffer sb = new StringBuffer();
		if(content.contains("classify=")){
			// \S+ stops at whitespace, so "classify=2 genre=5" yields getClassify("2") then "+"
			// and getGenre("5"). Several classify matches are joined with no separator, since only
			// the later groups add "+".
			Matcher matcher = Pattern.compile("classify=(\\S+)").matcher(content);
			while(matcher.find()){
				sb.append(GameDetail.getClassify(matcher.group(1)));
			}
		}
		if(content.contains("genre=")){
			Matcher matcher = Pattern.compile("genre=(\\S+)").matcher(content);
			while(matcher.find()){
				if(sb.length() > 0){
					sb.append("+" + GameDetail.getGenre(matcher.group(1)));
				}else{
					sb.append(GameDetail.getGenre(matcher.group(1)));
				}
			}
		}
		if(content.contains("frame=")){
			Matcher matcher = Pattern.compile("frame=(\\S+)").matcher(content);
			while(matcher.find()){
				if(sb.length() > 0){
					sb.append("+" + GameDetail.getFrame(matcher.group(1)));
				}else{
					sb.append(GameDetail.getFrame(matcher.group(1)));
				}
			}
		}
		if(content.contains("cost=")){
			Matcher matcher = Pattern.compile("cost=(\\S+)").matcher(content);
			while(matcher.find()){
				if(sb.length() > 0){
					sb.append("+" + GameDetail.getCost(matcher.group(1)));
				}else{
					sb.append(GameDetail.getCost(matcher.group(1)));
				}
			}
		}
		if(content.contains("tags like '%")){
			// The lazy .+? takes the shortest text between two percent signs, so "tags like
			// '%rpg%'" gives rpg. The pattern scans all of content, so any other pair of percent
			// signs is picked up too.
			Matcher matcher = Pattern.compile("\\%(.+?)\\%").matcher(content);
			while(matcher.find()){
				if(sb.length() > 0){
					sb.append("+" + matcher.group(1));
				}else{
					sb.append(matcher.group(1));
				}
			}
		}
		
		// Always wrapped in parentheses, so content with no recognised condition gives "()".
		describe = "(" + sb.toString() + ")";
	}
}
