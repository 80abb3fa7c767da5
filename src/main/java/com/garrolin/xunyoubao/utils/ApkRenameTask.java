package com.garrolin.xunyoubao.utils;

import android.content.pm.PackageInfo;
import android.os.Message;

import java.io.File;

/**
 * Runs on a worker thread once a game has finished downloading: renames its .apk.temp file to
 * .apk, reads the package name from it and installs it. The install result goes to the
 * service's handler with the game.
 */
class ApkRenameTask implements Runnable {
	final DownloadCallback callback;
	final File file;

	ApkRenameTask(DownloadCallback callback, File file) {
		this.callback = callback;
		this.file = file;
	}

	@Override
	public void run() {
		String path = AppConfig.DOWNLOAD_DIR + callback.game.gameName + ".apk";
		file.renameTo(new File(path));
		Message msg = callback.service.handler.obtainMessage();
		// info is null when the file cannot be parsed; the package name then stays as it was.
		PackageInfo info = callback.service.getPackageManager().getPackageArchiveInfo(path, 0);
		if (info != null) {
			callback.game.packageName = info.packageName;
		}
		msg.what = ApkInstaller.install(callback.service, path);
		msg.obj = callback.game;
		callback.service.handler.sendMessage(msg);
	}
}
