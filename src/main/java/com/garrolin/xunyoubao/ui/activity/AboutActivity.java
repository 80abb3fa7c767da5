/*
 * Shows an about screen with a title, the installed version name and two link buttons. The
 * ViewInject annotations bind each field to its layout view by id and name clickListener as the
 * click handler for the annotated buttons. onCreate sets the layout before initViews, because the
 * fields are bound only once the layout is set.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AboutActivity extends FinalActivity {
	@ViewInject(click = "clickListener", id = R.id.back_layout)
	private LinearLayout backLayout;
	@ViewInject(click = "clickListener", id = R.id.back_btn)
	private Button backBtn;
	@ViewInject(id = R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(id = R.id.app_version_txt)
	private TextView appVersionTxt;
	@ViewInject(click = "clickListener", id = R.id.visit_us_btn)
	private Button visitUsBtn;
	@ViewInject(click = "clickListener", id = R.id.follow_us_weibo_btn)
	private Button followWeiboBtn;

	/**
	 * The version comes from this app's own PackageInfo, so "1.2" is shown as "版本：V1.2".
	 */
	private void initViews() {
		titleTxt.setText("关于我们");
		titleTxt.setVisibility(View.VISIBLE);

		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersionTxt.setText("版本：V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void clickListener(View view) {
		switch (view.getId()) {
			// The back layout and the back button both close the screen.
			case R.id.back_layout:
			case R.id.back_btn:
				finish();
				break;
			// Each link button hands a fixed web address to whichever app handles ACTION_VIEW.
			case R.id.visit_us_btn:
				Uri visitUri = Uri.parse("http://www.sampleapp.example");
				Intent visitIntent = new Intent(Intent.ACTION_VIEW, visitUri);
				startActivity(visitIntent);
				break;
			case R.id.follow_us_weibo_btn:
				Uri weiboUri = Uri.parse("http://weibo.cn/sampleapp");
				Intent weiboIntent = new Intent(Intent.ACTION_VIEW, weiboUri);
				startActivity(weiboIntent);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_layout);
		initViews();
	}
}
