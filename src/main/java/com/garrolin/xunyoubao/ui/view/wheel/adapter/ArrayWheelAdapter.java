/*
 * Maps a fixed string array onto the wheel: each position shows its string, its value is the
 * position itself, and indices run from 0 to length minus one with a step of 1.
 */
package com.garrolin.xunyoubao.ui.view.wheel.adapter;

/**
 * 数组循环适配器。
 */
public class ArrayWheelAdapter extends WheelAdapter {
  String[] items;

  //循环的字符数组
  public ArrayWheelAdapter(String[] items) {
    this.items = items;
  }

  @Override
  public int getItemsCount() {
    return items.length;
  }

  @Override
  public int getItemIndex(Object item) {
	  int index = 0;
	  for(int i = 0; i < items.length; i++){
		  // The match uses item.toString(), so a non-string item matches by its text; when nothing
		  // matches, index stays 0, the first entry.
		  if(items[i].equals(item.toString())){
			  index = i;
			  break;
		  }
	  }
    return index;
  }

  @Override
  public String getItem(int index) {
    return items[index];
  }

	@Override
	public int getMaxIndex() {
		return getItemsCount() - 1;
	}

	@Override
	public int getMinIndex() {
		return 0;
	}

	@Override
	public int getItemValue(int index) {
		return index;
	}

	@Override
	public void setMinIndex(int minIndex) {
	}

	@Override
	public int getStep() {
		return 1;
	}
}
