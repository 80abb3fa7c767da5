package com.garrolin.xunyoubao.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garrolin.xunyoubao.R;

/**
 * A list that calls OnLoadListener.onLoad when it comes to rest with its end in view, while loading
 * is enabled and no load is running. A load ends when the adapter reports a change. Its footer
 * shows the state: more to load, loading, all loaded, or no data.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private View loadFullText;
	private View noDataText;
	private View moreText;
	private View loadingBar;
	private OnLoadListener onLoadListener;
	private boolean loadEnable = true;
	private boolean isLoading;
	private final DataSetObserver loadObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			isLoading = false;
			updateFooter();
		}
	};

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.autolistview_footer, null);
		loadFullText = footer.findViewById(R.id.loadFull);
		noDataText = footer.findViewById(R.id.noData);
		moreText = footer.findViewById(R.id.more);
		loadingBar = footer.findViewById(R.id.loading);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		adapter.registerDataSetObserver(loadObserver);
		updateFooter();
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		updateFooter();
	}

	// Counted from the adapter: the list's own count changes only after loadObserver has run.
	private int getDataCount() {
		return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private void updateFooter() {
		moreText.setVisibility(loadEnable && !isLoading ? VISIBLE : GONE);
		loadingBar.setVisibility(loadEnable && isLoading ? VISIBLE : GONE);
		loadFullText.setVisibility(!loadEnable && getDataCount() > 0 ? VISIBLE : GONE);
		noDataText.setVisibility(!loadEnable && getDataCount() <= 0 ? VISIBLE : GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadEnable && !isLoading && onLoadListener != null
				&& getDataCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			updateFooter();
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
