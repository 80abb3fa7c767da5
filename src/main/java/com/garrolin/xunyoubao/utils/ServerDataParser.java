/*
 * Turns the server's JSON replies into model objects and reports the outcome through one shared
 * NetWorkEntity, held by a lazily created single instance. Each public parse method first passes
 * the raw reply to netEntity.initNetWorkEntityWithString, reads the envelope back from
 * netEntity.message, stores its errcode and errmsg, then maps the result into the caller's object
 * or list. JSON failures are caught, not thrown: an unparsable envelope sets errcode -1, a bad
 * field while mapping sets -2, and a null result where an array is expected sets 1, so callers
 * check netEntity after each call.
 */
package com.garrolin.xunyoubao.utils;

import com.garrolin.xunyoubao.model.Comment;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.model.GameDetail;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.model.WeiboUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataParser {
	private static  ServerDataParser	instance	= null;
	/**
	 * Shared by every parse call and overwritten by each one, so errcode and errmsg describe only
	 * the most recent reply.
	 */
	public NetWorkEntity	netEntity	= null;
	
	private ServerDataParser() {
		this.netEntity = NetWorkEntity.getInstance();
	}

	public static ServerDataParser getInstance(){
		
		if(null == instance){
			instance = new ServerDataParser();
		}
		return instance;
	}
	
	
	/**
	 * Compares by id alone, so a game whose id is already listed counts as present whatever its
	 * other fields hold.
	 */
	private boolean containsGame(Game g,List<Game> gameList) {
		for(Game game : gameList ){
			if(game.id.equals(g.id))
				return true;
		}
		return false;
	}



	/**
	 * 从JSONObject中解析出回复状态
	 * @return
	 */
	private JSONObject parseResponse(){

		// jo stays null only when message is not valid JSON; if it parses but errcode is missing,
		// getInt throws after jo is set, so the object is still returned with errcode -1 and
		// callers must test hasError as well as null.
		JSONObject jo = null;
		try {
			jo = new JSONObject(this.netEntity.message);
			this.netEntity.errcode = jo.getInt("errcode");
			this.netEntity.errmsg = jo.isNull("errmsg")?"":jo.getString("errmsg");
			if(this.netEntity.hasError())
				return jo;
			
		} catch (JSONException e) {
			this.netEntity.errcode = -1;
			this.netEntity.errmsg = e.getMessage();
			e.printStackTrace();
		}

		return jo;
	}
	/**
	 * 解析并返回相应的回复状态码和错误信息
	 * @param s 服务器返回的数据
	 */
	public void parseStatus(String s) {
		// Only errcode and errmsg are filled; any result in the reply is ignored.
		this.netEntity.initNetWorkEntityWithString(s);
		parseResponse();

	}

	/**
	 * Copies fields from the first element of the result array into detail, and an empty array
	 * leaves detail untouched. Keys are read in order, so a missing one stops the copy with
	 * errcode -2 and leaves the earlier fields already set.
	 */
	public void parseGameDetail(String data, GameDetail detail) {
		this.netEntity.initNetWorkEntityWithString(data);

		JSONArray ja = parseResultArray();
		if(ja!=null)
			try {
				if(ja.length()>0){
					JSONObject jo = ja.getJSONObject(0);
					detail.id = jo.getString("id");
					detail.name = jo.getString("name");
					detail.level = jo.getString("level");
					detail.size = jo.getString("size");
					detail.tags = jo.getString("tags");
					detail.favoritenum = jo.getString("favoritenum");
					detail.downloadnums = jo.getString("downloadnums");
					detail.gameurl = jo.getString("gameurl");
					// Any value other than "0" counts as a favourite.
					detail.favorite = jo.getString("favorite").equals("0")?false:true;
					// Backslashes in image paths become forward slashes before the fixed host is
					// prefixed, so a path like up\a.png ends up as up/a.png after the host.
					detail.screenshot1 = "http://games.example"+jo.getString("screenshot1").replace("\\", "/");
					detail.editername = jo.getString("editername");
					// Only literal <p> and </p> tags are stripped; other markup stays.
					detail.editcontent = jo.getString("editcontent").replace("<p>", "").replace("</p>", "");
					detail.dev = jo.getString("dev");
					detail.icons = "http://games.example"+jo.getString("icons").replace("\\", "/");
					detail.platform = jo.getString("platform");
					detail.versions = jo.getString("versions");
					detail.language = jo.getString("language");
					detail.levelcount = jo.getString("levelcount");
					detail.cost = jo.getString("cost");
					detail.posttime = jo.getString("posttime");
					detail.hasadv = jo.getString("hasadv");
					detail.limitedtimeendtime = jo.getString("limitedtimeendtime");
					detail.genre = jo.getString("genre");
					detail.operate = jo.getString("operate");
					detail.classify = jo.getString("classify");
					detail.frame = jo.getString("frame");
					detail.hits = jo.getString("hits");
					detail.screenshot2 = "http://games.example"+jo.getString("screenshot2").replace("\\", "/");
					detail.screenshot3 = "http://games.example"+jo.getString("screenshot3").replace("\\", "/");
					detail.screenshot4 = "http://games.example"+jo.getString("screenshot4").replace("\\", "/");
					detail.screenshot5 = "http://games.example"+jo.getString("screenshot5").replace("\\", "/");
					detail.note = jo.getString("note");
					detail.addTime = jo.getString("AddTime");
				}
			}
			catch (JSONException e) {

				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}
	}
	/**
	 * Fills user only when the reply has a result object. The literal string "null" for nickname,
	 * pic or Comment keeps the value user already had, and an empty Id becomes "-1".
	 */
	public void parseUser(String s,User user) {
		
		this.netEntity.initNetWorkEntityWithString(s);
		JSONObject jo = parseResponse();
		
		
		try {
			
			if(jo != null && !jo.isNull("result") ){
				JSONObject jsonObjer = jo.getJSONObject("result");
				user.userid = "".equals(jsonObjer.getString("Id"))? "-1":jsonObjer.getString("Id");
				user.userName = jsonObjer.getString("UserName");
				user.gender = jsonObjer.getString("Sex");
				user.nickname = "null".equals(jsonObjer.getString("nickname"))?user.nickname:jsonObjer.getString("nickname");
				user.avatar_url = "null".equals(jsonObjer.getString("pic").replace("\\", "/"))?
						user.avatar_url:"http://games.example"+jsonObjer.getString("pic").replace("\\", "/");
				user.profile = "null".equals(jsonObjer.getString("Comment"))?user.profile:jsonObjer.getString("Comment");
			}
			
			
		} catch (JSONException e) {
			this.netEntity.errcode = -2;
			this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
			e.printStackTrace();
		}
		
	}



	/**
	 * The list is cleared only once a result array has arrived, so without one it keeps its old
	 * content; a field error midway leaves the games parsed so far.
	 */
	public void parseGameList(String data, List<Game> gameList) {
		this.netEntity.initNetWorkEntityWithString(data);
		JSONArray ja = parseResultArray();
		if(ja!=null){
			gameList.clear();
			try {
				for(int i=0; i<ja.length(); i++){
					JSONObject jo = ja.getJSONObject(i);
					Game game = new Game();
					game.id = jo.getString("id");
					game.name = jo.getString("name");
					// A JSON null icon gives "" rather than a prefixed path.
					game.icons = jo.isNull("icons")?"":("http://games.example"+jo.getString("icons").replace("\\", "/"));
					gameList.add(game);
				}
			} catch (JSONException e) {
				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}

		}
	}
	/**
	 * With append false the list is cleared first. In either mode, a game whose id is already
	 * present, from an earlier page or earlier in this reply, is skipped before its other fields
	 * are read.
	 */
	public void parseGameListMerge(String data, List<Game> gameList,
			boolean append) {
		this.netEntity.initNetWorkEntityWithString(data);
		
		JSONArray ja = parseResultArray();
		if(ja!=null){
			if(!append)
				gameList.clear();
			try {
				for(int i=0; i<ja.length(); i++){
					JSONObject jo = ja.getJSONObject(i);
					Game game = new Game();
					game.id = jo.getString("id");
					if(containsGame(game, gameList))
						continue;
					game.name = jo.getString("name");
					game.level = jo.getString("level");
					game.size = jo.getString("size");
					game.tags = jo.getString("tags");
					game.favoritenum = jo.getString("favoritenum");
					game.downloadnums = jo.getString("downloadnums");
					game.gameurl = jo.getString("gameurl");
					game.favorite = jo.getString("favorite").equals("0")?false:true;
					game.screenshot1 = "http://games.example"+jo.getString("screenshot1").replace("\\", "/");
					game.icons = jo.isNull("icons")?"":("http://games.example"+jo.getString("icons").replace("\\", "/"));
					game.editername = jo.getString("editername");
					game.editcontent = jo.getString("editcontent").replace("<p>", "").replace("</p>", "");
					// A missing or null identifier becomes "0".
					game.identifier = jo.isNull("identifier")?"0":jo.getString("identifier");
					gameList.add(game);
				}
			} catch (JSONException e) {

				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}

		}
	}


	/**
	 * 返回服务器的这个字段result存放的数据
	 * @param data 服务器返回的数据
	 * @return
	 */
	public String parseResultString(String data){

		// Parses the envelope itself instead of going through parseResponse, and returns the
		// result field as a string, or null when it is JSON null, absent, or the reply fails to
		// parse.
		this.netEntity.initNetWorkEntityWithString(data);
		try {
			JSONObject jo = new JSONObject(this.netEntity.message);
			this.netEntity.errcode = jo.getInt("errcode");
			this.netEntity.errmsg = jo.isNull("errmsg")?"":jo.getString("errmsg");

			return jo.isNull("result")?null:jo.getString("result");


		} catch (JSONException e) {
			this.netEntity.errcode = -1;
			this.netEntity.errmsg = e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回该字段result下的JSONArray
	 * @return
	 */
	public JSONArray parseResultArray(){

		// Reads netEntity.message, so the caller must have loaded the reply first.
		JSONObject jo = parseResponse();
		if(null != jo){
			//result是一个数组,但是由于null关键字也是返回的一个对象，为了可以区分出null,先将该值做对比
			try {

				// A null or absent result sets errcode 1 with a no-more-games message, replacing
				// whatever code the server sent; a result that is not an array sets -1.
				if(!jo.isNull("result"))
					return jo.getJSONArray("result");
				else {
					this.netEntity.errcode = 1;
					this.netEntity.errmsg = "已经没有更多游戏了";
				}

			} catch (JSONException e) {
				this.netEntity.errcode = -1;
				this.netEntity.errmsg = e.getMessage();
				e.printStackTrace();
			}
		}

		return null;
	}
	/**
	 * Reads a user look-up or login reply, whose result is an object such as
	 * {"exist":"true","type":"1","Id":"12",...}: the list holds exist ("true" when the account
	 * exists), type and Id, in that order. It is empty when the reply is an error or has no
	 * result object.
	 */
	public List<String> parseUserId(String data) {
		// exist is required, so its absence leaves the list empty with errcode -2, while a missing
		// type or Id becomes "" through optString; the list therefore holds either none or all
		// three values.
		this.netEntity.initNetWorkEntityWithString(data);
		List<String> values = new ArrayList<String>();
		JSONObject jo = parseResponse();
		if(jo != null && !this.netEntity.hasError())
			try {
				JSONObject result = jo.getJSONObject("result");
				values.add(result.getString("exist"));
				values.add(result.optString("type"));
				values.add(result.optString("Id"));
			} catch (JSONException e) {
				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}
		return values;
	}

	/**
	 * 从服务器字段数据中解析出新浪微博的用户信息
	 * @param data
	 * @param user
	 */
	public void parseWeiboUser(String data, User user) {
		// The raw reply also goes to WeiboUser.parse, and errcode is not set here. Gender "n" maps
		// to "0", "m" to "1", and anything else, including null, to "2".
		this.netEntity.initNetWorkEntityWithString(data);
		WeiboUser wbUser = WeiboUser.parse(data);
		
		user.account = wbUser.id;
		user.nickname = wbUser.screen_name;
		user.avatar_url = wbUser.avatar_large;
		user.profile = wbUser.description;
		String gender = wbUser.gender;
		if("n".equals(gender))
		{
			user.gender = "0";
		}else if ("m".equals(gender))
		{
			user.gender = "1";
		}
		else {
			user.gender="2";
		}
		
	}

	/**
	 * Appends to categories without clearing it; initDscribe runs on each category after its id,
	 * name and content are set.
	 */
	public void parseGameCategories(String data,
			List<GameCategory> categories) {
		this.netEntity.initNetWorkEntityWithString(data);

		JSONArray ja = parseResultArray();
		if(ja!=null)
			try {
				for(int i=0; i<ja.length(); i++){
					JSONObject jo = ja.getJSONObject(i);
					GameCategory gameCategory = new GameCategory();
					gameCategory.id = jo.getString("id");
					gameCategory.name = jo.getString("name");
					gameCategory.content = jo.getString("content");
					gameCategory.initDscribe();

					categories.add(gameCategory);
				}
			} catch (JSONException e) {
				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}
	}

	/**
	 * <p>从返回的字段中解析出存放在id字段中的数据</p>
	 * @param data
	 * @return
	 */
	public String parseIdResult(String data) {

		// Same envelope handling as parseResultString, but returns the top-level id field instead
		// of anything under result.
		this.netEntity.initNetWorkEntityWithString(data);
		try {
			JSONObject jo = new JSONObject(this.netEntity.message);
			this.netEntity.errcode = jo.getInt("errcode");
			this.netEntity.errmsg = jo.isNull("errmsg")?"":jo.getString("errmsg");

			return jo.isNull("id")?null:jo.getString("id");


		} catch (JSONException e) {
			this.netEntity.errcode = -1;
			this.netEntity.errmsg = e.getMessage();
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 判断该apk是否已经下载，若已经下载，则返回true
	 * @param fileName 文件名，不加扩展名 .apk
	 * @return
	 */
	private boolean hasDownloadedApk(String fileName) {
		// listFiles returns null when the download directory is missing or unreadable, which
		// counts as not downloaded; replace drops every ".apk" in a name, so "a.apk" matches "a".
		File dirFile = new File(AppConfig.DOWNLOAD_DIR);
		File[] files = dirFile.listFiles(new ApkFilter(this));
		if(files!=null)
			for (File file : files) {
				if(fileName.equals(file.getName().replace(".apk", "")))
					return true;
			}
		return false;
	}

	/**
	 * Appends without clearing; id must be numeric for getInt, and each message starts as unread.
	 */
	public void parseSysMessages(String data,
			List<SysMessage> sysMsgList) {
		this.netEntity.initNetWorkEntityWithString(data);
		
		JSONArray ja = parseResultArray();
		if(ja!=null)
			try {
				for(int i=0; i<ja.length(); i++){
					JSONObject jo = ja.getJSONObject(i);
					SysMessage sysMsg = new SysMessage();
					
					sysMsg.msg_id = jo.getInt("id");
					sysMsg.content = jo.getString("content");
					sysMsg.addtime = jo.getString("addtime");
					sysMsg.isReaded = false;
					sysMsgList.add(sysMsg);
				}
			} catch (JSONException e) {
				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}
	}

	/**
	 * Appends without clearing; parentid must be numeric.
	 */
	public void parseComments(String msg, List<Comment> comments) {
		this.netEntity.initNetWorkEntityWithString(msg);
		JSONArray ja = parseResultArray();
		if(ja!=null)
			try {
				for(int i=0; i<ja.length(); i++){
					JSONObject jo = ja.getJSONObject(i);
					Comment comment = new Comment();
					
					comment.id = jo.getString("id");
					comment.username = jo.getString("nickname");
					// A userpic that is JSON null or the literal "null" gives an empty avatar
					// instead of a host-prefixed path, and a "null" note likewise becomes "".
					comment.user_avatar = (!"null".equals(jo.getString("userpic"))&&!jo.isNull("userpic"))?"http://games.example"+jo.getString("userpic").replace("\\", "/"):"";
					comment.comment_title = jo.getString("title");
					comment.comment_content = jo.getString("content");
					comment.up = jo.getString("up");
					comment.down = jo.getString("down");
					comment.parentid = jo.getInt("parentid");
					comment.addtime = jo.getString("addtime");
					comment.note = "null".equals(jo.getString("note"))?"":jo.getString("note");
					
					comments.add(comment);
					
				}
			} catch (JSONException e) {
				this.netEntity.errcode = -2;
				this.netEntity.errmsg = "从服务器获取的数据在转换成实体时出错；\n"+e.getMessage();
				e.printStackTrace();
			}
	}
}
