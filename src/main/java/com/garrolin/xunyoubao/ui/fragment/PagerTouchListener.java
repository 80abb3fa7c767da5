/*
 * Forwards touches on the pager's surrounding layout to the inner ViewPager and returns its result
 * as whether the touch was consumed.
 */
package com.garrolin.xunyoubao.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
	
	final GameDetailPagerFragment fragment;

	PagerTouchListener(GameDetailPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return fragment.viewPager.dispatchTouchEvent(ev);
	}
}
