/*
 * Opens a tapped screenshot in the large image view: it makes the view visible and loads the
 * screenshot for the page position this listener was made with.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

class ScreenshotClickListener implements android.view.View.OnClickListener {
    final int position;
    final ScreenshotPagerAdapter adapter;

    ScreenshotClickListener(ScreenshotPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.showScreenIv.setVisibility(View.VISIBLE);
        adapter.activity.bitmap.display(adapter.activity.showScreenIv, adapter.activity.gameDetail.getScreenByPosition(position));
    }
}
