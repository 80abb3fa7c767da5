package com.garrolin.xunyoubao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrolin.xunyoubao.model.ApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the user has installed on the device (system apps left out).
 */
public class AppInfoLoader {
	private Context context;

	public AppInfoLoader(Context context) {
		this.context = context;
	}

	/**
	 * Each entry has its name and package name and is marked installed.
	 */
	public List<ApkInfo> getInstalledApps() {
		PackageManager pm = context.getPackageManager();
		List<ApkInfo> apps = new ArrayList<ApkInfo>();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = pi.applicationInfo;
			if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			ApkInfo info = new ApkInfo();
			info.appName = ai.loadLabel(pm).toString();
			info.packageName = pi.packageName;
			info.isInstalled = true;
			apps.add(info);
		}
		return apps;
	}
}
