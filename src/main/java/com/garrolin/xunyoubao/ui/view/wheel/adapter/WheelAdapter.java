/*
 * Defines what a wheel view asks of its data source: the item count, item text by index,
 * conversions between index and value, bounds and step. Concrete adapters supply these. The base
 * class measures the label width, and once a WheelView has been attached with setWheelView it can
 * make that view re-measure and redraw.
 */
package com.garrolin.xunyoubao.ui.view.wheel.adapter;

import android.graphics.Paint;

import com.garrolin.xunyoubao.ui.view.wheel.WheelView;

/**
 * 轮的适配器。提供由滚轮显示的数据。
 */
public abstract class WheelAdapter {
	/**
	 * 获取项目的数量
	 */
	public abstract int getItemsCount();

	/**
	 * 根据回项目的索引
	 * @param index 项目索引
	 * @return 所述项目的文本
	 */
	public abstract String getItem(int index);

	/**
	 * 获取第一项与最后一项文本宽度中的较大值
	 */
	public float getMaxTextWidth(Paint paint) {
		// Only the first and last labels are measured, so a wider label between them is not
		// counted; with zero items the second call asks for index -1.
		String biggest = getItem(0);
		String smallest = getItem(getItemsCount() - 1);
		return Math.max(paint.measureText(biggest), paint.measureText(smallest));
	}

	private WheelView wheelView;

	public void setWheelView(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * 获取项目的索引。以0开始
	 */
	public abstract int getItemIndex(Object item);

	/**
	 * 获取最小值的索引。以0开始
	 */
	public abstract int getMinIndex();

	/**
	 * 获取某个索引下的item的值
	 * @param index item的所引
	 * @return index下的值
	 */
	public abstract int getItemValue(int index);

	/**
	 * 获取最大值的索引。以0开始
	 */
	public abstract int getMaxIndex();

	/**
	 * 设置最小值的索引。以0开始
	 */
	public abstract void setMinIndex(int minIndex);

	/**
	 * 获取步进
	 */
	public abstract int getStep();

	public void refreshWheel() {
		// Re-measuring before redrawing makes the redraw use the new item widths; wheelView must
		// have been set before this call.
		wheelView.measureItems();
		wheelView.redraw();
	}

}
