/*
 * When a refresh completes, whatever its result, the main screen rebuilds its custom category
 * list.
 */
package com.garrolin.xunyoubao.ui.activity;

import com.garrolin.xunyoubao.callback.SimpleCallback;

class MainRefreshCallback implements SimpleCallback {
    final MainActivity activity;

    MainRefreshCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onComplete() {
        activity.refreshCustomCateList();
    }
}
