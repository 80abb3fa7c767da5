/*
 * Forwards item clicks from the category tag list to the owning CateSearchFragment, whose
 * onCategoryItemClick updates the pick and the condition text.
 */
package com.garrolin.xunyoubao.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/** 游戏分类标签点击监听 */
class CateItemClickListener implements AdapterView.OnItemClickListener {
	
	final CateSearchFragment fragment;

	CateItemClickListener(CateSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		fragment.onCategoryItemClick(parent, view, position, id);
	}
}
