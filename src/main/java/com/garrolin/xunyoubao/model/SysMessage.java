/*
 * Holds one system message with two ids, its text, the time it was added and a read flag. Fields
 * are public and also reached through getters and setters, so both routes change the same state.
 */
package com.garrolin.xunyoubao.model;

public class SysMessage {
	public int id;
	public int msg_id;
	public String content;
	public String addtime;
	/**
	 * Starts false until setReaded is called.
	 */
	public boolean isReaded;
	
	
	public boolean isReaded() {
		return isReaded;
	}
	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
