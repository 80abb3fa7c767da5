/*
 * Presents integers from minValue upward in steps of step, with the suffix appended to the text
 * when it is not blank. Index and value convert linearly as value = minValue + index * step.
 * setValueOffset moves the start and then asks the attached wheel to re-measure and redraw.
 */
package com.garrolin.xunyoubao.ui.view.wheel.adapter;

import com.garrolin.xunyoubao.ui.view.wheel.StringUtils;

/**
 * 数字循环数组适配器。
 */
public class NumericWheelAdapter extends WheelAdapter {
	private int minValue;
	private int maxValue;
	private int step;
	private String suffix;
  /**
   * 构造
   * @param minValue 最小值
   * @param maxValue 最大值
   * @param step 步长
   * @param suffix 后缀
   */
  public NumericWheelAdapter(int minValue, int maxValue, int step, String suffix) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.step = step;
    this.suffix = suffix;
  }

  @Override
  public int getItemsCount() {
    // Integer division drops a partial last step: min 0, max 10, step 3 gives 10/3 + 1 = 4 items
    // (0, 3, 6, 9).
    return (maxValue - minValue) / step + 1;
  }

  @Override
  public int getItemIndex(Object item) {
      // The item text is parsed as an int, so it must be bare digits without the suffix; with min
      // 0 and step 5, "15" gives index 3.
      return (Integer.parseInt(item.toString()) - minValue)/step;
  }

  @Override
  public String getItem(int index) {
    int value = minValue + index * this.step;
    return StringUtils.isBlank(this.suffix) ? String.valueOf(value) : value + this.suffix;
  }

	@Override
	public int getMaxIndex() {
		return maxValue;
	}

	@Override
	public int getMinIndex() {
		return minValue;
	}

	@Override
	public int getItemValue(int index) {
		return index * this.step + minValue;
	}

	@Override
	public void setMinIndex(int minIndex) {
		this.minValue = minIndex;
	}

	@Override
	public int getStep() {
		return step;
	}

	public void setValueOffset(int offset) {
		// The start becomes offset multiples of step, e.g. offset 2 and step 5 give minValue 10;
		// refreshWheel needs a WheelView set through setWheelView first.
		minValue = offset * step;
		refreshWheel();
	}
}
