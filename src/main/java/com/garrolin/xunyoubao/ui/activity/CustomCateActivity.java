/*
 * Shows the application's game categories in a grid, with click and long-click handled by
 * CateItemClickListener and CateItemLongClickListener. The add button opens SysCateActivity with
 * request code 10001. If that screen returns RESULT_OK, its data is passed on to this screen's
 * caller and this screen closes. Any other result redraws the grid.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CategoryGridAdapter;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 【类的作用】：自定义分类管理
 */
public class CustomCateActivity extends BaseActivity {

	@ViewInject(id = R.id.title_txt)
	private TextView titleTxt;

	@ViewInject(click = "clickListener", id = R.id.back_layout)
	private LinearLayout backLayout;

	@ViewInject(click = "clickListener", id = R.id.back_btn)
	private Button backBtn;

	@ViewInject(click = "clickListener", id = R.id.add_category_btn)
	private Button addCategoryBtn;

	@ViewInject(id = R.id.custom_cate_gridview)
	private GridView customCateGridView;

	List<GameCategory> categories;
	CategoryGridAdapter categoryAdapter;
	ConfirmDialog categoryDialog;

	public void clickListener(View view) {
		switch (view.getId()) {
			case R.id.back_layout:
			case R.id.back_btn:
				// Back reports RESULT_CANCELED to the caller.
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.add_category_btn:
				Intent intent = new Intent(this, SysCateActivity.class);
				startActivityForResult(intent, 10001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 10001:
				if(resultCode == RESULT_OK) {
					// The same Intent is forwarded unchanged, so the caller gets whatever
					// SysCateActivity returned.
					setResult(RESULT_OK, data);
					finish();
				} else {
					// The grid is redrawn from the shared list, picking up any change made to it
					// while SysCateActivity was open.
					categoryAdapter.notifyDataSetChanged();
				}
			 	break;
		}
	}

	private void initView() {
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("已有自定义分类");
		
		// The list is not copied. The adapter holds the same List object as GarroLinApplication,
		// so edits made through either one appear in both.
		categories = ((GarroLinApplication) getApplication()).gameCategories;
		categoryAdapter = new CategoryGridAdapter(this, categories);
		customCateGridView.setAdapter(categoryAdapter);
		customCateGridView.setOnItemClickListener(new CateItemClickListener(this));
		customCateGridView.setOnItemLongClickListener(new CateItemLongClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_category_activity_layout);
		initView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
