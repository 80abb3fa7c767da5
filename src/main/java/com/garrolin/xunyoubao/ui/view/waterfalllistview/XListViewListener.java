package com.garrolin.xunyoubao.ui.view.waterfalllistview;

/**
 * Pull-to-refresh and load-more callbacks of WaterFallListView.
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
