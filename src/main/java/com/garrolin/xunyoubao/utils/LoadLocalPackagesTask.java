package com.garrolin.xunyoubao.utils;

import android.os.AsyncTask;

import com.garrolin.xunyoubao.model.ApkInfo;
import com.garrolin.xunyoubao.model.DownloadGame;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the apps installed on the device off the UI thread. The application then holds their
 * package names, comma-joined, in localPackages, and in cacheMap the id of each game this app
 * downloaded that is still installed, with its package name. When the packages are still to be
 * sent to the server, the upload follows.
 */
class LoadLocalPackagesTask extends AsyncTask<Integer, Integer, StringBuilder> {
	final GarroLinApplication app;
	private HashMap<String, String> installedGames = new HashMap<String, String>();

	LoadLocalPackagesTask(GarroLinApplication app) {
		this.app = app;
	}

	@Override
	protected StringBuilder doInBackground(Integer... params) {
		List<ApkInfo> apps = new AppInfoLoader(app).getInstalledApps();
		StringBuilder packages = new StringBuilder();
		Set<String> names = new HashSet<String>();
		for (ApkInfo info : apps) {
			if (packages.length() > 0) {
				packages.append(',');
			}
			packages.append(info.packageName);
			names.add(info.packageName);
		}
		for (DownloadGame game : app.db.findAllByWhere(DownloadGame.class, "installed=1")) {
			if (names.contains(game.packageName)) {
				installedGames.put(game.gameId, game.packageName);
			}
		}
		return packages;
	}

	@Override
	protected void onPostExecute(StringBuilder packages) {
		app.localPackages = packages;
		app.cacheMap = installedGames;
		if (app.needUploadLocalPackage) {
			app.uploadUserPackages();
		}
	}
}
