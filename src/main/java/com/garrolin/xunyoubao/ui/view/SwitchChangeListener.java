package com.garrolin.xunyoubao.ui.view;

import android.view.View;

/**
 * Called by SlipButton when the user switches it; the view is passed so one listener can serve
 * several switches.
 */
public interface SwitchChangeListener {
	void onSwitchChanged(View view, boolean checked);
}
