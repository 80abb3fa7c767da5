package com.garrolin.xunyoubao.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garrolin.xunyoubao.R;

/**
 * An on/off switch. A tap flips it and tells the listener; setCheck sets it silently.
 */
public class SlipButton extends View {
	private Drawable onBackground;
	private Drawable offBackground;
	private Drawable thumb;
	private boolean checked;
	private SwitchChangeListener listener;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onBackground = getResources().getDrawable(R.drawable.bg_switch_on);
		offBackground = getResources().getDrawable(R.drawable.bg_switch_off);
		thumb = getResources().getDrawable(R.drawable.switch_thumb);
		setClickable(true);
	}

	public void setOnChangedListener(SwitchChangeListener listener) {
		this.listener = listener;
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(onBackground.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(onBackground.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable background = checked ? onBackground : offBackground;
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		int thumbSize = getHeight();
		int thumbLeft = checked ? getWidth() - thumbSize : 0;
		thumb.setBounds(thumbLeft, 0, thumbLeft + thumbSize, thumbSize);
		thumb.draw(canvas);
	}
}
