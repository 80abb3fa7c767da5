package com.garrolin.xunyoubao.model;

import android.graphics.drawable.Drawable;

/**
 * One APK file in the download directory, or one app installed on the device.
 */
public class ApkInfo {
	public String appName;
	public String appPath;
	public Drawable appIcon;
	public String packageSize;
	public String packageName;
	public boolean isInstalled = false;
}
