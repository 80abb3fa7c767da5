package com.garrolin.xunyoubao.ui.view.wheel.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.garrolin.xunyoubao.ui.view.wheel.BaseView;

import java.util.LinkedList;

/**
 * A view that animates its own scroll position. Positions are given as distances scrolled into the
 * content (growing down the list); setScrollOffset receives the opposite sign, as ScrollerHelper
 * reports it. Each frame is a message to ScrollHandler: 2 advances the running animation, 1 starts
 * the next queued ScrollStep.
 */
public abstract class ScrollableView extends BaseView {
	private static final int FRAME_DELAY = 16;

	// Set in onInit, which runs from BaseView's constructor, so these have no initializers.
	private ScrollerHelper scrollerHelper;
	private ScrollHandler scrollHandler;
	private LinkedList<ScrollStep> steps;
	private boolean animating;

	public ScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onInit() {
		super.onInit();
		scrollerHelper = new ScrollerHelper();
		scrollHandler = new ScrollHandler(this);
		steps = new LinkedList<ScrollStep>();
	}

	public void setInterpolator(Interpolator interpolator) {
		scrollerHelper = new ScrollerHelper(interpolator);
	}

	/**
	 * Animates from (startX, startY) by (dx, dy) in durationMs.
	 */
	public void animateScrollBy(int startX, int startY, int dx, int dy, int durationMs) {
		scrollerHelper.startScrollFrom(startX, startY, -dx, -dy, durationMs);
		animating = true;
		scrollHandler.removeMessages(2);
		scrollHandler.sendEmptyMessage(2);
	}

	/**
	 * Animates from (startX, startY) to (toX, toY) in durationMs.
	 */
	public void animateScrollTo(int startX, int startY, int toX, int toY, int durationMs) {
		animateScrollBy(startX, startY, toX - startX, toY - startY, durationMs);
	}

	/**
	 * Runs the steps one after another. A view already animating (a fling or a snap after the
	 * finger lifts) keeps its animation and the steps are dropped.
	 */
	public void runSteps(LinkedList<ScrollStep> stepList) {
		if (animating) {
			return;
		}
		steps.addAll(stepList);
		scrollHandler.sendEmptyMessage(1);
	}

	/**
	 * Stops where it is and drops the queued steps.
	 */
	public void abortScroll() {
		steps.clear();
		scrollerHelper.stopScroll();
		animating = false;
		scrollHandler.removeMessages(1);
		scrollHandler.removeMessages(2);
	}

	public void redraw() {
		invalidate();
	}

	public abstract void setScrollOffset(int x, int y);

	/**
	 * Starts the next queued step from where the last animation stopped.
	 */
	void startNextStep() {
		ScrollStep step = steps.poll();
		if (step == null) {
			return;
		}
		int x = -scrollerHelper.getOffsetX();
		int y = -scrollerHelper.getOffsetY();
		if (step.isFinalXSet()) {
			animateScrollTo(x, y, step.getFinalX(), step.getFinalY(), step.getDuration());
		} else {
			animateScrollBy(x, y, step.getDistanceX(), step.getDistanceY(), step.getDuration());
		}
	}

	/**
	 * One frame of the running animation.
	 */
	void scrolling() {
		if (scrollerHelper.computeOffset()) {
			setScrollOffset(scrollerHelper.getOffsetX(), scrollerHelper.getOffsetY());
			redraw();
			scrollHandler.sendEmptyMessageDelayed(2, FRAME_DELAY);
		} else {
			animating = false;
			if (!steps.isEmpty()) {
				scrollHandler.sendEmptyMessage(1);
			}
		}
	}
}
