/*
 * Extends a game record with detail strings that all start empty, and turns numeric codes held as
 * strings into display labels. The constructor taking a Game copies the base fields, so the detail
 * fields can be filled in afterwards. Genre, cost, frame, operate and classify each have a static
 * decoder for any value and an instance decoder for the field, and each pair repeats the same
 * table, so a change to one must be made to both.
 */
package com.garrolin.xunyoubao.model;

public class GameDetail extends Game {
	public String dev = "";//开发商
	public String platform = "";//平台
	public String versions = "";//版本
	public String language = "";//语言
	public String levelcount = "";//关卡数
	public String cost = "";//收费
	public String posttime = "";//上架时间
	public String hasadv = "";//是否有广告
	public String limitedtimeendtime = "";
	public String genre = "";//类型
	public String operate = "";//操作
	public String classify = "";//分类
	public String frame = "";//画面（2D/2.5D/3D）
	public String hits = "";
	public String screenshot2 = "";
	public String screenshot3 = "";
	public String screenshot4 = "";
	public String screenshot5 = "";
	public String note = "";// 游戏简介
	public String addTime = "";//添加时间
	
	public GameDetail() {

	}
	/**
	 * Calls this() first, then copies the base fields one by one by reference. The detail fields
	 * keep their empty defaults until they are set separately.
	 */
	public GameDetail(Game game) {
		this();
		this.id = game.id;
		this.name = game.name;
		this.level = game.level;
		this.size = game.size;
		this.tags = game.tags;
		this.favoritenum = game.favoritenum;
		this.downloadnums = game.downloadnums;
		this.gameurl = game.gameurl;
		this.favorite = game.favorite;
		this.screenshot1 = game.screenshot1;
		this.icons = game.icons;
		this.editername = game.editername;
		this.editcontent = game.editcontent;
		this.hasInstalled = game.hasInstalled;
	}

	/**
	 * Codes 0 to 8 give a genre label and any other integer gives the catch-all label, e.g. "7"
	 * gives "益智休闲" and "12" gives "其他". An empty value gives "". Non-numeric text or null makes
	 * parseInt throw NumberFormatException.
	 */
	static public String getGenre(String value) {
		String res = "";
		if (!"".equals(value)) {
			switch (Integer.parseInt(value)) {
			case 0:
				res = "角色扮演";
				break;
			case 1:
				res = "动作格斗";
				break;
			case 2:
				res = "策略经营";
				break;
			case 3:
				res = "卡牌游戏";
				break;
			case 4:
				res = "射击游戏";
				break;
			case 5:
				res = "竞速游戏";
				break;
			case 6:
				res = "体育竞技";
				break;
			case 7:
				res = "益智休闲";
				break;
			case 8:
				res = "冒险解谜";
				break;
			default:
				res = "其他";
				break;
			}

		}
		return res;
	}

	/**
	 * Decodes the genre field with the same table as the static getGenre.
	 */
	public String getGenre() {
		String res = "";
		if (!"".equals(genre)) {
			switch (Integer.parseInt(genre)) {
			case 0:
				res = "角色扮演";
				break;
			case 1:
				res = "动作格斗";
				break;
			case 2:
				res = "策略经营";
				break;
			case 3:
				res = "卡牌游戏";
				break;
			case 4:
				res = "射击游戏";
				break;
			case 5:
				res = "竞速游戏";
				break;
			case 6:
				res = "体育竞技";
				break;
			case 7:
				res = "益智休闲";
				break;
			case 8:
				res = "冒险解谜";
				break;
			default:
				res = "其他";
				break;
			}

		}
		return res;
	}
	
	/**
	 * Codes 0 to 3 give cost labels. There is no default case, so any other integer, e.g. "5",
	 * returns "". Empty gives "", and non-numeric text or null throws NumberFormatException.
	 */
	static public String getCost(String value) {
		String res = "";
		if (!"".equals(value)) {
			switch (Integer.parseInt(value)) {
			case 0:
				res = "完全免费";
				break;
			case 1:
				res = "限时免费";
				break;
			case 2:
				res = "道具收费";
				break;
			case 3:
				res = "关卡收费";
				break;
			}

		}
		return res;
	}
	
	/**
	 * Decodes the cost field with the same table and rules as the static getCost.
	 */
	public String getCost() {
		String res = "";
		if (!"".equals(cost)) {
			switch (Integer.parseInt(cost)) {
			case 0:
				res = "完全免费";
				break;
			case 1:
				res = "限时免费";
				break;
			case 2:
				res = "道具收费";
				break;
			case 3:
				res = "关卡收费";
				break;
			}

		}
		return res;
	}

	/**
	 * Only the exact string "0" reads as no ads. Any other value, including the empty default,
	 * reads as having ads.
	 */
	public String getHasadv() {
		return "0".equals(hasadv) ? "无广告" : "有广告";
	}
	
	/**
	 * 0, 1 and 2 give "2D", "2.5D" and "3D", and any other integer gives "". Non-numeric text or
	 * null throws NumberFormatException.
	 */
	static public String getFrame(String value) {
		String res = "";
		if (!"".equals(value)) {
			switch (Integer.parseInt(value)) {
			case 0:
				res = "2D";
				break;
			case 1:
				res = "2.5D";
				break;
			case 2:
				res = "3D";
				break;
			}

		}
		return res;
	}

	public String getFrame() {
		String res = "";
		if (!"".equals(frame)) {
			switch (Integer.parseInt(frame)) {
			case 0:
				res = "2D";
				break;
			case 1:
				res = "2.5D";
				break;
			case 2:
				res = "3D";
				break;
			}

		}
		return res;
	}
	
	/**
	 * Codes 0 to 2 give operation labels and other integers give "". Non-numeric input throws as
	 * in getFrame.
	 */
	static public String getOperate(String value) {
		String res = "";
		if (!"".equals(value)) {
			switch (Integer.parseInt(value)) {
			case 0:
				res = "即时";
				break;
			case 1:
				res = "回合";
				break;
			case 2:
				res = "半即时";
				break;
			}

		}
		return res;
	}
	
	public String getOperate() {
		String res = "";
		if (!"".equals(operate)) {
			switch (Integer.parseInt(operate)) {
			case 0:
				res = "即时";
				break;
			case 1:
				res = "回合";
				break;
			case 2:
				res = "半即时";
				break;
			}

		}
		return res;
	}
	
	/**
	 * Only codes 0 and 1 have labels, so any other integer returns "".
	 */
	static public String getClassify(String value) {
		String res = "";
		if (!"".equals(value)) {
			switch (Integer.parseInt(value)) {
			case 0:
				res = "单机";
				break;
			case 1:
				res = "网游";
				break;
			}

		}
		return res;
	}
	
	public String getClassify() {
		String res = "";
		if (!"".equals(classify)) {
			switch (Integer.parseInt(classify)) {
			case 0:
				res = "单机";
				break;
			case 1:
				res = "网游";
				break;
			}

		}
		return res;
	}
	
	/**
	 * Zero-based: positions 0 to 4 select screenshot1 to screenshot5, so position 2 returns
	 * screenshot3. Any other position returns "".
	 */
	public String getScreenByPosition(int position) {
		String res = "";
		switch (position) {
		case 0:
			res = this.screenshot1;
			break;
		case 1:
			res = this.screenshot2;
			break;
		case 2:
			res = this.screenshot3;
			break;
		case 3:
			res = this.screenshot4;
			break;
		case 4:
			res = this.screenshot5;
			break;
		default:
			res = "";
			break;
		}
		return res;
	}
}
