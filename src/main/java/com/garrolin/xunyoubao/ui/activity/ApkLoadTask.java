/*
 * Scans for APK files on a background thread, then shows them on the UI thread. doInBackground
 * stores scanApkFiles's result in the activity's apkInfos and returns an empty string that carries
 * nothing. onPostExecute hides the loading layout, wraps apkInfos in a new ApkListAdapter,
 * attaches it and refreshes the count text.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.garrolin.xunyoubao.adapter.ApkListAdapter;

class ApkLoadTask extends AsyncTask<Integer, Integer, String> {

    final ApkManageActivity activity;

    ApkLoadTask(ApkManageActivity activity) {
        this.activity = activity;
    }

    protected void showApkList(String result) {
        super.onPostExecute(result);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.apkListAdapter = new ApkListAdapter(activity, activity.apkInfos);
        activity.apkListView.setAdapter(activity.apkListAdapter);
        activity.updateApkCountText();
    }

    protected void updateProgress(Integer... progresses) {
        super.onProgressUpdate(progresses);

    }

    protected String loadApkFiles(Integer... params) {
        // Written on the worker thread and read only in onPostExecute, which AsyncTask runs after
        // doInBackground finishes, so the adapter sees the full scan.
        activity.apkInfos = activity.scanApkFiles();
        return "";
    }

    @Override
    protected String doInBackground(Integer... params) {
        return loadApkFiles(params);
    }

    @Override
    protected void onPostExecute(String s) {
        showApkList(s);
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        updateProgress(progresses);
    }
}
