/*
 * Parses the server's system-message reply and merges new messages into the application's list and
 * database. When a single newest message is ahead of the last known id, it requests enough
 * messages to cover the gap instead of saving that one.
 */
package com.garrolin.xunyoubao.utils;

import android.content.Context;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.SysMessage;

import java.util.ArrayList;
import java.util.List;

class SysMessageCallback extends ToastAjaxCallBack<String> {
	final GarroLinApplication app;

	SysMessageCallback(GarroLinApplication application, Context context) {
		super(context);
		this.app = application;
	}

	@Override
	public void onSuccess(String result) {
		handleSysMessages(result);
	}

	public void handleSysMessages(String result) {
		super.onSuccess(result);
		List<SysMessage> sysMessages = new ArrayList<SysMessage>();
		ServerDataParser.getInstance().parseSysMessages(result, sysMessages);
		if (NetWorkEntity.getInstance().hasError()) {
			return;
		}
		// For example, with a stored last id of 40 and a new id of 45, 5 messages are requested;
		// lastMsgId is raised first, so the follow-up reply does not start another request.
		if(sysMessages.size() == 1&&app.sysMessages.size()>0){
			if(sysMessages.get(0).msg_id > app.lastMsgId){
				app.lastMsgId = sysMessages.get(0).msg_id;
				app.requestSysMessages(sysMessages.get(0).msg_id - app.sysMessages.get(app.sysMessages.size()-1).msg_id);
				return;
			}
		}
		// Walks from the end and skips ids not above the last stored one, which grows as messages
		// are added, so each new message is appended and saved once; when nothing is stored yet,
		// every message is kept.
		for(int i = sysMessages.size()-1 ; i>=0;i--){
			if (app.sysMessages.size()>0&&sysMessages.get(i).msg_id <= app.sysMessages.get(app.sysMessages.size()-1).msg_id) {
				continue;
			} 
			app.sysMessages.add(sysMessages.get(i));
			app.db.saveBindId(sysMessages.get(i));
		}
	}
}
