/*
 * Inflates an animated image over a text line into this layout and ties the animation to
 * visibility, so it runs only while the view is shown.
 */
package com.garrolin.xunyoubao.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;

/**
 * A loading animation over a line of text.
 */
public class LoadingLayout extends LinearLayout {
	private ImageView gifView;
	private TextView describeText;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
		gifView = (ImageView) findViewById(R.id.gif_view);
		describeText = (TextView) findViewById(R.id.describe_txt);
	}

	public void showLoading() {
		// The image's drawable must be an AnimationDrawable, or the cast throws.
		setVisibility(VISIBLE);
		((AnimationDrawable) gifView.getDrawable()).start();
	}

	/**
	 * Stopping first means no animation keeps running while the view is gone.
	 */
	public void hideLoading() {
		((AnimationDrawable) gifView.getDrawable()).stop();
		setVisibility(GONE);
	}

	public void setDescribe(String describe) {
		describeText.setText(describe);
	}
}
