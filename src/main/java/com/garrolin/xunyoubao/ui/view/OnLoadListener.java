package com.garrolin.xunyoubao.ui.view;

/**
 * Called by AutoListView when its end is reached while loading is enabled.
 */
public interface OnLoadListener {
	void onLoad();
}
