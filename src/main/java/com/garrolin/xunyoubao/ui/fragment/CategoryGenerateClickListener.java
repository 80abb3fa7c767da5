/*
 * Handles the confirm button of the custom-category dialog. It checks the typed name, then saves
 * the GameCategory for the logged-in user and passes it to the fragment's callback.
 */
package com.garrolin.xunyoubao.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.io.UnsupportedEncodingException;

/** <生成自定义分类>对话框的确定按钮监听 */
class CategoryGenerateClickListener implements View.OnClickListener {
	
	final CateSearchFragment fragment;
	final GameCategory category;
	final ConfirmDialog dialog;
	
	CategoryGenerateClickListener(CateSearchFragment fragment, GameCategory category, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.category = category;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		category.name = dialog.inputEdit.getText().toString();
		if (category.name != null && !"".equals(category.name)) {
			try {
				// GBK uses two bytes for each Chinese character and one for each ASCII letter, so
				// 8 bytes allows 4 characters or 8 letters. 角色扮演 (8 bytes) passes, while 角色扮演A (9
				// bytes) is rejected and the dialog stays open.
				if (category.name.getBytes("GBK").length > 8) {//最多输入4个汉字或8个字母
					Toast toast = Toast.makeText(fragment.getActivity(), "最多输入4个汉字或8个字母", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			} catch (UnsupportedEncodingException e) {}
			dialog.dismiss();//关闭对话框
			category.addCate(fragment.getActivity(), ((GarroLinApplication) fragment.getActivity().getApplication()).user.userid, null);
			fragment.categoryCallback.onCategorySelected(category);
		} else {//如果标签名称为空
			Toast toast = Toast.makeText(fragment.getActivity(), "请至少输入一个字的标签描述", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
