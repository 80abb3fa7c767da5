/*
 * Caches the icon and name views of one search-tip row, plus the owning SearchTipsAdapter.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 搜索建议列表
 *
 */
class SearchTipsViewHolder {
  ImageView icon;
  TextView nameText;
  final SearchTipsAdapter adapter;

  SearchTipsViewHolder(SearchTipsAdapter adapter) {
    this.adapter = adapter;
  }
}
