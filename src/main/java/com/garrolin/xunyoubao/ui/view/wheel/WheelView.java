/*
 * A scrolling picker that draws an adapter's items in a vertical column, lets the user drag or
 * fling them, and then settles on the nearest item. scrollOffset holds the column's vertical
 * shift, kept between -maxScroll and spacing. Touch moves change it directly, while ScrollableView
 * animations report it back through setScrollOffset. onMeasure must run before drawing so that
 * baseY, maxScroll and the divider band exist. Each frame draws the item list three times with
 * different paints under narrower clips, so rows near the selection band look different from the
 * rest.
 */
package com.garrolin.xunyoubao.ui.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.garrolin.xunyoubao.StyleableIds;
import com.garrolin.xunyoubao.ui.view.wheel.adapter.WheelAdapter;
import com.garrolin.xunyoubao.ui.view.wheel.scroll.ScrollStep;
import com.garrolin.xunyoubao.ui.view.wheel.scroll.ScrollableView;
import com.garrolin.xunyoubao.utils.CommonUtils;

import java.util.LinkedList;

public class WheelView extends ScrollableView implements View.OnClickListener {
	private Paint textPaint;
	private Paint dividerPaint;
	private Paint backgroundPaint;
	private Paint selectedTextPaint, borderTextPaint;
	private Paint gradientPaint;
	private WheelAdapter adapter;

	private float textSize;
	private float spacing;
	private float lineTop;
	private float lineBottom;
	private float clipTop;
	private float clipBottom;
	private float baseY;
	/**
	 * Pixel shift of the column: 0 puts item 0 on the selection band and negative values move
	 * later items up, e.g. -2*itemHeight selects item 2.
	 */
	private float scrollOffset;
	private float itemHeight;
	private float lastTouchY;
	/**
	 * Set by measureItems to n*textSize + (n-1)*spacing, which is textSize more than the last
	 * item's offset, so a drag can pass the last item slightly.
	 */
	private float maxScroll;
	private VelocityTracker velocityTracker;
	/**
	 * 0 centres each text; any other value, including the -1 default, right-aligns texts inside a
	 * centred block as wide as the widest item.
	 */
	private int alignment;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	/**
	 * Example: width 300, widest 100, text 40. Centred gives 150-20 = 130; otherwise 150-50+100-40
	 * = 160, so right edges meet at 200. Padding left minus right is then added.
	 */
	private float getTextX(float largeLength, int measuredWidth, float textWidth) {
		return alignment == 0 ? (measuredWidth / 2 - textWidth / 2)
				+ getPaddingLeft() - getPaddingRight() : (measuredWidth / 2
				- largeLength / 2 + largeLength - textWidth)
				+ getPaddingLeft() - getPaddingRight();
	}

	/**
	 * The gradient shader is set in updateBounds, so it must have run first; the 14-pixel strip at
	 * the left marks the band in the selected text colour.
	 */
	private void drawDividers(Canvas canvas) {
		canvas.drawLine(0, lineTop, getMeasuredWidth(), lineTop, dividerPaint);
		canvas.drawLine(0, lineBottom, getMeasuredWidth(), lineBottom,
				dividerPaint);

		canvas.drawRect(15, lineBottom + 2, getMeasuredWidth(), lineBottom + 80, gradientPaint);
		canvas.drawRect(0, lineTop + 2, 14, lineBottom - 2, selectedTextPaint);
	}

	/**
	 * Each row is drawn at baseY + scrollOffset and the canvas then moves down one itemHeight, so
	 * callers wrap this in save/restore.
	 */
	private void drawItems(Canvas canvas, Paint paint) {
		float largeLength = adapter.getMaxTextWidth(paint);
		int itemCount = adapter.getItemsCount();
		int measuredWidth = getMeasuredWidth();
		for (int i = 0; i < itemCount; i++) {
			String itemText = adapter.getItem(i);
			float textWidth = paint.measureText(itemText);
			float textX = getTextX(largeLength, measuredWidth, textWidth);
			canvas.drawText(itemText, textX, baseY + scrollOffset, paint);
			canvas.translate(0, itemHeight);
		}
	}

	/**
	 * @description: 加载参数
	 * @title: initAttributes
	 */
	private void initAttributes(AttributeSet attrs) {
		// Missing attributes fall back to white colours and -1 sizes before scaling.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				StyleableIds.wheel);
		final int textColor = ta.getColor(StyleableIds.wheel_textColorFirst, Color.WHITE);
		final int borderTextColor = ta.getColor(StyleableIds.wheel_textColorSecond, Color.WHITE);
		final int selectedTextColor = ta.getColor(StyleableIds.wheel_textColorThird, Color.WHITE);
		textSize = ta.getDimension(StyleableIds.wheel_textSize, -1);
		textSize = CommonUtils.scaleDimension(textSize);
		final int dividerColor = ta.getColor(StyleableIds.wheel_splitLineColor, Color.WHITE);
		spacing = ta.getDimension(StyleableIds.wheel_lineSplitHeight, -1);
		spacing = CommonUtils.scaleDimension(spacing);
		// Fixed row pitch, e.g. text 40 plus spacing 20 gives 60.
		itemHeight = textSize + spacing;
		alignment = ta.getInt(StyleableIds.wheel_textGravity, -1);
		ta.recycle();

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		// Copies keep textPaint's size and antialiasing and differ only in colour and fake bold.
		borderTextPaint = new TextPaint(textPaint);
		selectedTextPaint = new TextPaint(textPaint);

		borderTextPaint.setColor(borderTextColor);
		selectedTextPaint.setColor(selectedTextColor);
		borderTextPaint.setFakeBoldText(true);
		selectedTextPaint.setFakeBoldText(true);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		dividerPaint.setStrokeWidth(4f);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.WHITE);

		gradientPaint = new Paint();
	}

	private void scheduleSnap(int duration) {
		postDelayed(new SnapRunnable(this), duration);
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawRect(15, lineTop + 2, getMeasuredWidth(), lineBottom - 2, backgroundPaint);
	}

	private float getItemOffset(int itemIndex) {
		return itemHeight * itemIndex;
	}

	/**
	 * Negated offset, used as the start position of scroll animations.
	 */
	private int getCurrentY() {
		return (int) -scrollOffset;
	}

	private void updateBounds() {
		if (adapter == null || adapter.getItemsCount() <= 0) {
			return;
		}
		// Example: height 400, text 30, spacing 20 gives lineTop 180 and lineBottom 230.
		lineTop = getMeasuredHeight()/2 - textSize / 3 - spacing / 2;
		lineBottom = lineTop + textSize + spacing;
		// The border paint's clip extends one row above and below the selection band.
		clipTop = lineTop - itemHeight;
		clipBottom = lineBottom + itemHeight;
		// The gradient band below the divider, placed once the divider's position is known.
		Shader shader = new LinearGradient(0,lineBottom,getMeasuredWidth(),lineBottom + 80,Color.rgb(240, 240, 240), Color.rgb(222, 222, 222),
				Shader.TileMode.MIRROR);
		gradientPaint.setShader(shader);
	}

	/**
	 * Velocity is in px/s, capped at the system maximum, and travel is a quarter second's worth,
	 * e.g. 2000 px/s gives 500 px. It is limited to the room left: back to item 0 for a downward
	 * fling, or to maxScroll for an upward one. Slower than the minimum fling velocity snaps at
	 * once; otherwise the snap is posted to follow the 250 ms animation.
	 */
	private void handleFling() {
		velocityTracker.computeCurrentVelocity(1000,
				ViewConfiguration.getMaximumFlingVelocity());
		float velocityY = velocityTracker.getYVelocity();
		int startY = getCurrentY();
		int yDistance = (int) (velocityY / 1000 * 250);
		int direction = velocityY > 0 ? -1 : 1;
		int yRange = (int) (velocityY > 0 ? Math.abs(scrollOffset)
				: maxScroll - Math.abs(scrollOffset));
		yDistance = direction * Math.min(Math.abs(yDistance), yRange);
		if (Math.abs(velocityY) < ViewConfiguration.getMinimumFlingVelocity()) {
			snapToCurrentItem();
		} else {
			animateScrollBy(0, startY, 0, yDistance, 250);
			scheduleSnap(250);
		}
	}

	/**
	 * Package-visible so SnapRunnable can call it.
	 */
	final void snapToCurrentItem() {
		int currentItemOffset = (int) getItemOffset(getCurrentItemIndex());
		int startY = -(int) scrollOffset;
		animateScrollTo(0, startY, 0, currentItemOffset, 250);
	}

	private void clampScroll() {
		// Allows pulling item 0 down by up to spacing pixels.
		if (scrollOffset > spacing) {
			scrollOffset = spacing;
		} else if (scrollOffset < -maxScroll) {
			scrollOffset = -maxScroll;
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		setInterpolator(new DecelerateInterpolator());
		setOnClickListener(this);
		// Obtained here because onInit runs from the BaseView constructor, before initAttributes.
		velocityTracker = VelocityTracker.obtain();
	}

	public void setCurrentItem(int value) {
		// Jumps without animation or clamping.
		scrollOffset = -getItemOffset(value);
		redraw();
	}

	@Override
	public void setScrollOffset(int currXOffset, int currYOffset) {
		scrollOffset = currYOffset;
		clampScroll();
	}

	public int getCurrentItemIndex() {
		int index = 0;
		// Positive offset means item 0 is pulled down, so item 0 is chosen.
		if (scrollOffset > 0) {
			index = 0;
		} else {
			index = (int) (Math.abs(scrollOffset) / itemHeight);
			int y = (int) (Math.abs(scrollOffset) % itemHeight);
			// Rounds to the nearest row, e.g. offset -100 with itemHeight 60 gives 1 plus a
			// remainder of 40, which is over 30, so the index is 2.
			if (y > itemHeight / 2) {
				index += 1;
			}
			// Caps the index at the last item, since maxScroll lets the drag pass it.
			if (index > adapter.getItemsCount() - 1) {
				index = adapter.getItemsCount() - 1;
			}
		}
		return index;
	}

	public String getCurrentItemString() {
		return adapter.getItem(getCurrentItemIndex());
	}

	public int getCurrentValue() {
		return adapter.getItemValue(getCurrentItemIndex());
	}

	public void measureItems() {
		if (adapter == null || adapter.getItemsCount() <= 0) {
			return;
		} else {
			int itemCount = adapter.getItemsCount();
			float totalHeight = itemCount * textSize;
			maxScroll = totalHeight + (itemCount - 1) * spacing;
			// The font metrics top is negative, so subtracting it places the first baseline with
			// the text's top at centre minus textSize/2.
			baseY = getMeasuredHeight() / 2
					- textSize / 2
					+ (-textPaint.getFontMetrics().top);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click runs a fixed four-step scripted scroll.
		LinkedList<ScrollStep> stepList = new LinkedList<ScrollStep>();
		ScrollStep step1 = ScrollStep.ofDistanceDuration(200, 200, 2000);
		ScrollStep step2 = ScrollStep.ofDistance(-200, -200);
		ScrollStep step3 = ScrollStep.ofDistance(200, -200);
		ScrollStep step4 = ScrollStep.ofDistance(0, 0);
		stepList.add(step1);
		stepList.add(step2);
		stepList.add(step3);
		stepList.add(step4);
		runSteps(stepList);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() <= 0) {
			return;
		}
		drawDividers(canvas);
		drawBackground(canvas);
		canvas.save();
		// First pass: every row in the plain colour, unclipped.
		drawItems(canvas, textPaint);
		canvas.restore();
		canvas.save();
		Rect clipRect = new Rect(0, (int) clipTop, getMeasuredWidth(),
				(int) clipBottom);
		canvas.clipRect(clipRect);
		// Second pass, clipped to the band and one row on each side, repaints those rows in the
		// border colour.
		drawItems(canvas, borderTextPaint);
		canvas.restore();
		canvas.save();
		Rect clipRect2 = new Rect(0, (int) lineTop, getMeasuredWidth(),
				(int) lineBottom);
		canvas.clipRect(clipRect2);
		// Last pass repaints only the row inside the selection band.
		drawItems(canvas, selectedTextPaint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both steps return early without an adapter, and updateBounds depends on the sizes from
		// this one.
		measureItems();
		updateBounds();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so the whole gesture, including MOVE and UP, keeps coming here.
		super.onTouchEvent(event);
		int action = event.getAction();
		velocityTracker.addMovement(event);
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// Stops any running animation so the finger takes over.
			abortScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			handleFling();
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta from the previous event, because lastTouchY is updated after every action,
			// including DOWN.
			scrollOffset += (int) (event.getY() - lastTouchY);
			clampScroll();
			redraw();
		}

		lastTouchY = event.getY();
		return true;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		redraw();
		// Gives the adapter a back reference after the adapter field is set.
		this.adapter.setWheelView(this);
	}

	public void setCurrentValue(Object value) {
		setCurrentItem(adapter.getItemIndex(value));
	}

	public void setStartValue(int startValue) {
		// Changes the adapter's starting index and has it refresh this wheel.
		adapter.setMinIndex(startValue);
		adapter.refreshWheel();
	}

}
