/*
 * Delayed task that, once posted, animates the given WheelView back to its nearest whole item.
 */
package com.garrolin.xunyoubao.ui.view.wheel;

/**
 * @description: 延时回弹到当前选项
 * @title: SnapRunnable
 */
class SnapRunnable implements Runnable {

	final WheelView wheelView;
	SnapRunnable(WheelView view) { this.wheelView = view; }

	@Override
	public void run() { wheelView.snapToCurrentItem(); }
}
