/*
 * Caches one row's name text and flag image so recycled rows skip view lookups.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CateCheckHolder {
	TextView nameText;
	ImageView flagImage;
	final CateCheckAdapter adapter;

	CateCheckHolder(CateCheckAdapter adapter) {
		this.adapter = adapter;
	}
}
