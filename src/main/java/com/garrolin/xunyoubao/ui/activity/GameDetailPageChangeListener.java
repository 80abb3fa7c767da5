package com.garrolin.xunyoubao.ui.activity;

class GameDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final GameDetailActivity activity;

    GameDetailPageChangeListener(GameDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        activity.selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
