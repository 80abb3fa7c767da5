package com.garrolin.xunyoubao.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

/**
 * 【类的作用】：接收网络变化广播，无可用网络且应用处于前台时提示用户
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The network counts as unavailable only when both mobile and Wi-Fi report disconnected.
		// Either one being connected suppresses the prompt.
		if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
			// unconnect network
			if (isAppForeground(context)) {
				Toast.makeText(context, "当前没有可用网络，请检查网络连接状态", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 判断栈顶的Activity是否属于本应用
	private boolean isAppForeground(Context context) {
		// Only the top task is requested (limit 1). The result is true only when that task's top
		// activity belongs to this app's package.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);

		String currentPackage = runningTaskInfos.get(0).topActivity
				.getPackageName();
		if (!TextUtils.isEmpty(currentPackage)
				&& currentPackage.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}
}
