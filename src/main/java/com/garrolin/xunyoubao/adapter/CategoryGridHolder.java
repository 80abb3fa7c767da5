/*
 * Holds one grid cell's name text view so recycled cells reuse it.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.TextView;

/**
 * 游戏分类辅助
 */
class CategoryGridHolder {
    final CategoryGridAdapter adapter;
    TextView nameText;

    CategoryGridHolder(CategoryGridAdapter adapter) {
        this.adapter = adapter;
    }
}
