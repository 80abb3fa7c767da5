package com.garrolin.xunyoubao.ui.view.waterfalllistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;

/**
 * The pull-to-refresh header over WaterFallListView. It is shown by giving it a visible height;
 * its content is pinned to the bottom, so pulling uncovers it from below.
 */
class WaterFallListViewHeader extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;
	private LinearLayout container;
	private View content;
	private View arrowView;
	private View progressBar;
	private TextView hintText;
	private TextView timeText;

	WaterFallListViewHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.waterfall_listview_header, null);
		container.setGravity(Gravity.BOTTOM);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		content = findViewById(R.id.xlistview_header_content);
		arrowView = findViewById(R.id.xlistview_header_arrow);
		progressBar = findViewById(R.id.xlistview_header_progressbar);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		timeText = (TextView) findViewById(R.id.xlistview_header_time);
		setState(STATE_NORMAL);
	}

	void setState(int state) {
		arrowView.setVisibility(state == STATE_REFRESHING ? INVISIBLE : VISIBLE);
		arrowView.setRotation(state == STATE_READY ? 180 : 0);
		progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
		hintText.setText(state == STATE_REFRESHING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	void setTime(String time) {
		timeText.setText(time);
	}

	/**
	 * The height at which the whole content shows.
	 */
	int getContentHeight() {
		return content.getLayoutParams().height;
	}

	int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}
}
