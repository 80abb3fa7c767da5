package com.garrolin.xunyoubao.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.garrolin.xunyoubao.utils.AppConfig;

class MainPreloadTask extends AsyncTask {
    final MainActivity activity;

    MainPreloadTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    // On the UI thread as the wait is queued: a new user's packages still to be uploaded are pending
    // from here, before the first feed's reply or the wait reads the flag; UserUploadCallback, or the
    // wait's end, ends it.
    @Override
    protected void onPreExecute() {
        if (AppConfig.newUserUploadPending)
            AppConfig.userDataReady = false;
    }

    // polls the flag once a second, at most 15 times
    protected String waitForInit(Integer[] params) {
        int polls = 0;
        do {
            if (AppConfig.userDataReady)
                break;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            polls++;
        } while (polls != 15);
        return "";
    }

    protected void onPreloadFinished(String result) {
        super.onPostExecute(result);
        activity.loadingLayout.setVisibility(View.GONE);
        // the wait is over, even if the upload still runs: the reload's reply hides its loading
        AppConfig.userDataReady = true;
        // a screen destroyed during the wait (e.g. turned) has no list left to reload
        if (activity.games == null)
            return;
        activity.isSearching = false;
        activity.isLoadMore = false;
        activity.pageIndex = 0;
        activity.games.clear();
        activity.gameAdapter.notifyDataSetChanged();
        activity.loadGames(activity.categoryId);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return waitForInit((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onPreloadFinished((String) obj);
    }
}
