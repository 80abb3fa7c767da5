package com.garrolin.xunyoubao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an APK file to the device's installer. The result is 1 when the installer was started
 * and -3 when the file is missing or is not a readable APK.
 */
public class ApkInstaller {

	public static int install(Context context, String path) {
		if (context.getPackageManager().getPackageArchiveInfo(path, 0) == null) {
			return -3;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return 1;
	}

	/**
	 * Same as install.
	 */
	public static int installApk(Context context, String path) {
		return install(context, path);
	}
}
