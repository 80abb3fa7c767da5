package com.garrolin.xunyoubao.utils;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;

/**
 * Reply to the upload of a new user's installed packages. Either way the user's data is then as
 * ready as it will be, so the main screen may stop waiting (AppConfig.userDataReady).
 */
class UserUploadCallback extends ToastAjaxCallBack<String> {

	UserUploadCallback(GarroLinApplication app) {
		super(app);
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		ServerDataParser.getInstance().parseStatus(result);
		AppConfig.userDataReady = true;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		AppConfig.userDataReady = true;
	}
}
