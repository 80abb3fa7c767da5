package com.garrolin.xunyoubao.ui.view.waterfalllistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two columns of equal width. Each child, in order, goes under the shorter column, so items of
 * different heights stagger.
 */
class WaterFallColumns extends ViewGroup {
	private static final int COLUMN_COUNT = 2;
	private int[] childColumns = new int[0];
	private int[] childTops = new int[0];

	WaterFallColumns(Context context) {
		super(context);
	}

	private int getColumnWidth(int width) {
		return (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidthSpec = MeasureSpec.makeMeasureSpec(getColumnWidth(width), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int count = getChildCount();
		childColumns = new int[count];
		childTops = new int[count];
		int[] columnHeights = new int[COLUMN_COUNT];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(columnWidthSpec, heightSpec);
			int column = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (columnHeights[c] < columnHeights[column]) {
					column = c;
				}
			}
			childColumns[i] = column;
			childTops[i] = columnHeights[column];
			columnHeights[column] += child.getMeasuredHeight();
		}
		int height = 0;
		for (int columnHeight : columnHeights) {
			height = Math.max(height, columnHeight);
		}
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = getColumnWidth(r - l);
		for (int i = 0; i < getChildCount() && i < childTops.length; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int left = getPaddingLeft() + childColumns[i] * columnWidth;
			int top = getPaddingTop() + childTops[i];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
