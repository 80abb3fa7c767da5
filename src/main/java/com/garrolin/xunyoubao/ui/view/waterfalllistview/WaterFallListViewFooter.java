package com.garrolin.xunyoubao.ui.view.waterfalllistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolin.xunyoubao.R;

/**
 * The load-more row under WaterFallListView: a hint in the normal state (0), a spinner while
 * loading (STATE_LOADING).
 */
public class WaterFallListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	static final int STATE_LOADING = 2;
	private View hintView;
	private View progressBar;

	WaterFallListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.waterfall_listview_footer, this);
		hintView = findViewById(R.id.xlistview_footer_hint_textview);
		progressBar = findViewById(R.id.xlistview_footer_progressbar);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		hintView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
		progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
	}
}
