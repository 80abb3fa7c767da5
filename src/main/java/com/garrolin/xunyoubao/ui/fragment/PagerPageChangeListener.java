/*
 * Redraws the inner pager's surrounding layout on every scroll step. pagerLayout is null on the
 * comment page and before onCreateView, so the call is guarded. Page selection and scroll-state
 * changes are ignored.
 */
package com.garrolin.xunyoubao.ui.fragment;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final GameDetailPagerFragment fragment;

	PagerPageChangeListener(GameDetailPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (fragment.pagerLayout != null) {
			fragment.pagerLayout.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
