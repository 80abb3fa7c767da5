/*
 * Settings screen: it shows the download directory and attaches one shared change listener to six
 * slip switches. Of these, only the Wi-Fi-only download switch is given its starting position
 * here, taken from AppConfig.ONLY_WIFI_DOWNLOAD. The four text entries each show only a toast
 * naming the chosen item. Pause and resume report the page session to the analytics agent.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.ui.view.SlipButton;
import com.garrolin.xunyoubao.ui.view.SwitchChangeListener;
import com.garrolin.xunyoubao.utils.AppConfig;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 设置中心
 */
public class SettingsActivity extends BaseActivity{

	@ViewInject(id = R.id.down_apk_path_txt)
	TextView downloadPathText;
	@ViewInject(id = R.id.mnet_showpic_sbtn)
	SlipButton showPicSwitch;//非wifi状态 是否显示大图
	@ViewInject(id = R.id.mnet_download_sbtn)
	SlipButton downloadSwitch;//仅限WiFi下载

	@ViewInject(id = R.id.auto_install_sbtn)
	SlipButton autoInstallSwitch;//下载完成 自动安装
	@ViewInject(id = R.id.auto_del_apk_sbtn)
	SlipButton autoDelApkSwitch;//自动删除安装包
	@ViewInject(id = R.id.prompt_updates_sbtn)
	SlipButton promptUpdatesSwitch;//有新游戏时提示
	@ViewInject(id = R.id.prompt_sound_sbtn)
	SlipButton promptSoundSwitch;//打开提示音

	@ViewInject(click = "onClick",id = R.id.tip_sound_txt)
	TextView tipSoundText;//提示音设置
	@ViewInject(click = "onClick",id = R.id.bind_share_account_txt)
	TextView bindShareAccountText;//绑定账号分享
	@ViewInject(click = "onClick",id = R.id.check_updates_txt)
	TextView checkUpdatesText;//检查更新
	@ViewInject(click = "onClick",id = R.id.feedback_txt)
	TextView feedbackText;//意见反馈
	AjaxCallBack<String> callBack = new ImageTestCallback(this) ;
	/**
	 * A single listener instance is attached to all six switches in initViews.
	 */
	SwitchChangeListener switchListener = new SettingsSwitchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);
		initViews();
	}

	private void initViews(){
		downloadPathText.setText(AppConfig.DOWNLOAD_DIR);
		showPicSwitch.setOnChangedListener(switchListener);
		downloadSwitch.setOnChangedListener(switchListener);
		autoInstallSwitch.setOnChangedListener(switchListener);
		autoDelApkSwitch.setOnChangedListener(switchListener);
		promptUpdatesSwitch.setOnChangedListener(switchListener);
		promptSoundSwitch.setOnChangedListener(switchListener);
		// Only downloadSwitch gets its initial position from AppConfig in this method.
		downloadSwitch.setCheck(AppConfig.ONLY_WIFI_DOWNLOAD);
	}

	/**
	 * Bound through the click attribute of the annotations on the four text views; each case only
	 * shows a short toast, and the last case ends the switch without a break.
	 */
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tip_sound_txt:
				Toast.makeText(SettingsActivity.this,"提醒提示音设置",Toast.LENGTH_SHORT).show();
				break;
			case R.id.bind_share_account_txt:
				Toast.makeText(SettingsActivity.this,"绑定账号分享",Toast.LENGTH_SHORT).show();
				break;
			case R.id.check_updates_txt:
				Toast.makeText(SettingsActivity.this,"检查更新",Toast.LENGTH_SHORT).show();
				break;
			case R.id.feedback_txt:
				Toast.makeText(SettingsActivity.this,"意见反馈",Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onPause(){
		super.onPause();
		// Paired with the onResume call so the analytics agent can track each visit to this page.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);

	}
}
