/*
 * Caches the icon, name and description views of one custom-category row.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CustomCateHolder {
    final CustomCateAdapter adapter;
    ImageView icon;
    TextView nameText;
    TextView describeText;

    CustomCateHolder(CustomCateAdapter adapter) {
        this.adapter = adapter;
    }
}
