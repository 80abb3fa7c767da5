package com.garrolin.xunyoubao.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;

/**
 * A text that, when longer than COLLAPSED_LINES lines, shows only those lines with a link below to
 * expand it (and then to collapse it again).
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener, Runnable {
	private static final int COLLAPSED_LINES = 4;
	private TextView descText;
	private TextView opText;
	private boolean expanded;
	private boolean lengthChecked;

	public CollapsibleTextView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.collapsible_textview_layout, this);
		descText = (TextView) findViewById(R.id.desc_tv);
		opText = (TextView) findViewById(R.id.desc_op_tv);
		opText.setOnClickListener(this);
	}

	public void setDesc(CharSequence desc, TextView.BufferType type) {
		descText.setText(desc, type);
		descText.setMaxLines(Integer.MAX_VALUE);
		opText.setVisibility(GONE);
		expanded = false;
		lengthChecked = false;
		requestLayout();
	}

	/**
	 * The line count is known only once the text is laid out at its width, so the check is made
	 * here and the collapse is posted after this layout pass.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!lengthChecked && descText.getWidth() > 0) {
			lengthChecked = true;
			if (descText.getLineCount() > COLLAPSED_LINES) {
				post(this);
			}
		}
	}

	@Override
	public void run() {
		descText.setMaxLines(COLLAPSED_LINES);
		opText.setText(R.string.desc_spread);
		opText.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		descText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		opText.setText(expanded ? R.string.desc_shrinkup : R.string.desc_spread);
	}
}
