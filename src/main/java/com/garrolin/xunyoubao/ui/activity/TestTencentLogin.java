/*
 * Test screen for QQ login through the Tencent SDK. onCreate creates the Tencent instance that
 * both buttons use, so they work only after it has run. The first button starts a login. The
 * second sets an open id and access token by hand and asks for the user's info. This activity is
 * the listener for both calls, so each outcome arrives in onComplete or onError and is shown in
 * resultTxt.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class TestTencentLogin extends BaseActivity implements IUiListener{
	@ViewInject(id = R.id.textView)
	TextView resultTxt;
	
	@ViewInject(id = R.id.textView1)
	TextView userInfoTxt;
	
	@ViewInject(click = "btnClick", id = R.id.button)
	Button loginButton;
	
	@ViewInject(click = "btnClick", id = R.id.button1)
	Button userInfoButton;
	
	Tencent tencent = null;
	
	public void btnClick(View v){
		switch (v.getId()) {
		case R.id.button:
			// Requests the "all" scope, with this activity receiving the result.
			tencent.login(this, "all", this);
			break;
		case R.id.button1:
			tencent.setOpenId("YOUR_OPEN_ID");
			tencent.setAccessToken("YOUR_ACCESS_TOKEN", "7776000");
			// The user-info request uses the QQ token built from the values just set on tencent.
			UserInfo userInfo = new UserInfo(TestTencentLogin.this, tencent.getQQToken());
			userInfo.getUserInfo(this);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_tencent_login_activity_layout);
		tencent = Tencent.createInstance("YOUR_APP_ID", this);
	}

	@Override
	public void onError(UiError error) {
		resultTxt.setText(error.errorMessage);
		// The error code, message and detail are also printed to standard output.
		System.out.println("onError:" + "code:" + error.errorCode + ", msg:"
                + error.errorMessage + ", detail:" + error.errorDetail);
	}

	@Override
	public void onComplete(Object obj) {
		resultTxt.setText(obj.toString());
	}

	/**
	 * A cancelled call leaves the display unchanged.
	 */
	@Override
	public void onCancel() {
		
	}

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
