/*
 * Shows a confirmation dialog warning that the game named by the "gameName" extra would download
 * over mobile data. Cancel goes to DialogDismissListener and confirm goes to
 * AlertDialogClickListener, both built with this activity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.Bundle;
import android.view.Window;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

import net.tsz.afinal.FinalActivity;

/**
 * 【类的作用】：非WiFi模式下，弹出警告提示
 *
 */
public class AlertDialogActivity extends FinalActivity {
	
	ConfirmDialog dialog;
	private void showWifiWarningDialog() {
		dialog = new ConfirmDialog(this);
		dialog.show();
		dialog.showContent(dialog.messageText);
		dialog.setTitle("提醒");
		// A missing "gameName" extra is printed as "null" by string concatenation.
		dialog.messageText.setText("您现在处于非WiFi环境下，确定通过移动网络继续下载游戏："+getIntent().getStringExtra("gameName") + " 吗？");

		dialog.cancelBtn.setOnClickListener(new DialogDismissListener(this));
		dialog.confirmBtn.setOnClickListener(new AlertDialogClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog_activity);
		showWifiWarningDialog();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here so that it does not outlive the activity's window.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
