package com.garrolin.xunyoubao.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) and shows it as a
 * percentage in the middle. setProgress may be called from any thread and as often as wanted: it
 * redraws only when the value changes.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		progress = Math.max(0, Math.min(MAX, progress));
		if (progress != this.progress) {
			this.progress = progress;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float ringWidth = size / 10;
		float radius = size / 2 - ringWidth / 2;
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(centerX, centerY, radius, paint);

		paint.setColor(0xFF2A9BE8);
		oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
