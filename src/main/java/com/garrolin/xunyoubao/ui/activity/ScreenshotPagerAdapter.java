/*
 * Pages a game's screenshots, making a new ImageView for each page that loads its image and opens
 * the large view when tapped.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScreenshotPagerAdapter extends android.support.v4.view.PagerAdapter {
    final GameDetailActivity activity;

    public ScreenshotPagerAdapter(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int position, Object obj) {
        // The page object is the ImageView itself, so it is removed directly.
        viewgroup.removeView((ImageView) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // The page count comes from the activity's pageLimit, not from the screenshot list.
        return activity.pageLimit;
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int position) {
        ImageView imageview = new ImageView(activity);
        activity.bitmap.display(imageview, activity.gameDetail.getScreenByPosition(position));
        viewgroup.addView(imageview, position);
        // Each listener is created with the page position, so a tap opens that page's screenshot.
        imageview.setOnClickListener(new ScreenshotClickListener(this, position));
        return imageview;
    }
}
