/*
 * Wraps an Android Scroller built on the application context and flips the sign of every distance
 * and position, so callers work in offsets that are the negatives of the scroller's coordinates. A
 * scroll is begun with one of the start methods. computeOffset must then be called each frame
 * before the offset getters return fresh values.
 */
package com.garrolin.xunyoubao.ui.view.wheel.scroll;

import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.garrolin.xunyoubao.utils.GarroLinApplication;

/**
 * Scroller辅助类
 */
public class ScrollerHelper {
	private Scroller scroller;

	/**
	 * 初始化一个对象，使用默认的插值器。
	 */
	public ScrollerHelper() {
		// Reads GarroLinApplication.appContext, which is assigned in the application's onCreate.
		this.scroller = new Scroller(GarroLinApplication.appContext);
	}

	/**
	 * 初始化一个对象，使用给定的插值。
	 */
	public ScrollerHelper(Interpolator interpolator) {
		this.scroller = new Scroller(GarroLinApplication.appContext, interpolator);
	}

	/**
	 * 判断是否仍在滚动。
	 */
	public boolean computeOffset() {
		return this.scroller.computeScrollOffset();
	}

	/**
	 * 滚动指定offset的距离。
	 */
	public void startScroll(int dx, int dy) {
		// Starts from the current position and moves by -dx, -dy: with dx = 30, the scroller's X
		// goes from 0 to -30, and getOffsetX then reports 30.
		this.scroller.startScroll(this.scroller.getCurrX(), this.scroller.getCurrY(), -dx, -dy);
	}

	/**
	 * 滚动指定offset距离，花费规定的时间。
	 */
	public void startScrollWithDuration(int dx, int dy, int duration) {
		this.scroller.startScroll(this.scroller.getCurrX(), this.scroller.getCurrY(), -dx, -dy, duration);
	}

	/**
	 * 从指定的起始FinalX和FinalY滚动指定距离。花费指定的毫秒数。
	 */
	public void startScrollFrom(int finalX, int finalY, int dx, int dy, int duration) {
		// Starts at the given scroller coordinates instead of the current position.
		this.scroller.startScroll(finalX, finalY, -dx, -dy, duration);
	}

	public int getOffsetX() {
		return -this.scroller.getCurrX();
	}

	public int getOffsetY() {
		return -this.scroller.getCurrY();
	}

	public int getFinalOffsetX() {
		return -this.scroller.getFinalX();

	}

	public int getFinalOffsetY() {
		return -this.scroller.getFinalY();
	}

	public void stopScroll() {
		this.scroller.forceFinished(true);
	}

}
