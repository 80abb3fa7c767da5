package com.garrolin.xunyoubao.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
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
		// The network counts as unavailable only when both mobile and Wi-Fi report disconnected (or
		// the device has no such radio). Either one being connected suppresses the prompt.
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			// unconnect network
			if (isAppForeground(context)) {
				Toast.makeText(context, "当前没有可用网络，请检查网络连接状态", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 判断本应用是否处于前台
	public static boolean isAppForeground(Context context) {
		// The task list names only this app's own tasks, so this app's process tells: it is in
		// front only while one of its activities is shown.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		for (int i = 0; processInfos != null && i < processInfos.size(); i++) {
			if (processInfos.get(i).pid == Process.myPid()) {
				return processInfos.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
