/*
 * Shows the application's shared system-message list in a titled list, sends item taps to
 * MsgItemClickListener, finishes on the back button and reports pause and resume to the analytics
 * agent.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.SysMessageAdapter;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MsgManageActivity extends BaseActivity{
	private View rootView;
	@ViewInject(click="clickListener",id=R.id.back_layout)
	private LinearLayout backLayout;
	@ViewInject(click="clickListener",id=R.id.back_btn)
	private Button backButton;
	@ViewInject(id=R.id.title_txt)
	private TextView titleText;
	@ViewInject(id=R.id.msg_listview)
	private ListView msgListView;
	List<SysMessage> messages;
	SysMessageAdapter messageAdapter;
	
	/**
	 * The adapter wraps the application-wide message list itself, the same list MainActivity
	 * counts unread entries from.
	 */
	private void initMessageList() {
		messages = ((GarroLinApplication) getApplication()).sysMessages;
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("消息管理");
		messageAdapter = new SysMessageAdapter(this, messages);
		msgListView.setAdapter(messageAdapter);
		msgListView.setOnItemClickListener(new MsgItemClickListener(this));
	}
	
	/**
	 * Both the back layout and the back button close this screen.
	 */
	public void clickListener(View v){
		switch(v.getId()){
		case R.id.back_layout:
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with no parent and then set as the content view.
		rootView = LayoutInflater.from(this).inflate(R.layout.msg_manage_activity_layout, null);
		setContentView(rootView);
		initMessageList();
	}
	/**
	 * The analytics pause and resume calls are made in pairs with the lifecycle calls.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
