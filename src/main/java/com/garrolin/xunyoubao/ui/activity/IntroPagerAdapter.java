/*
 * Pages a fixed list of prebuilt intro views. Each page object is the view itself: it is added to
 * the pager when the page is shown and removed when the page is dropped.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {
    final IntroductionActivity activity;
    private List<View> pages;

    public IntroPagerAdapter(IntroductionActivity activity, List<View> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // The view itself is returned as the page key, which lets isViewFromObject match pages by
        // identity.
        return pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, which holds because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // The adapter keeps no state of its own, so it has nothing to save or restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

}
