package com.garrolin.xunyoubao.utils;

import android.os.AsyncTask;

/**
 * Waits for a signed-in user before the installed packages are uploaded: after a second off the
 * UI thread it asks the application again, which uploads once there is a user id and otherwise
 * starts the next wait. Each wait is a task of its own, so other tasks are not held up.
 */
class UploadPackagesTask extends AsyncTask<Integer, Integer, String> {
	final GarroLinApplication app;

	UploadPackagesTask(GarroLinApplication app) {
		this.app = app;
	}

	@Override
	protected String doInBackground(Integer... params) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		app.uploadUserPackages();
	}
}
