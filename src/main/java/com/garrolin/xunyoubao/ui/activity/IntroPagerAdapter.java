package com.garrolin.xunyoubao.ui.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {
    final IntroductionActivity activity;
    private List<View> pages;

    public IntroPagerAdapter(IntroductionActivity introductionactivity, List<View> list) {
        activity = introductionactivity;
        pages = list;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(pages.get(i), 0);
        return pages.get(i);
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView(pages.get(i));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void finishUpdate(View view) {
    }

}
