/*
 * Passes load-more requests from the comment list to the owning fragment's GameDetailActivity,
 * which fetches further comments.
 */
package com.garrolin.xunyoubao.ui.fragment;

import com.garrolin.xunyoubao.ui.view.OnLoadListener;

class LoadMoreListener implements OnLoadListener {
	
	final GameDetailPagerFragment fragment;

	LoadMoreListener(GameDetailPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		fragment.activity.loadMoreComments();
	}
}
