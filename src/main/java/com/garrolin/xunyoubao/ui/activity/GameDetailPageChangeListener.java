/*
 * Keeps the detail screen's tabs in step with the pager: each selected page, by swipe or by code,
 * is passed to selectTab. The scroll callbacks are left empty.
 */
package com.garrolin.xunyoubao.ui.activity;

class GameDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final GameDetailActivity activity;

    GameDetailPageChangeListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
