/*
 * A base View that, from every constructor, styles itself through CommonUtils.styleView and then
 * calls the onInit hook, so subclasses can set themselves up after the font is applied. It also
 * gives visibility shortcuts and empty lifecycle hooks for subclasses to override.
 */
package com.garrolin.xunyoubao.ui.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrolin.xunyoubao.utils.CommonUtils;

public abstract class BaseView extends View {

	public BaseView(Context context) {
		super(context);
		initView();

	}



	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();

	}

	private void initView() {
		applyFont();
		onInit();

	}

	/**
	 * Runs inside the superclass constructor, so a subclass's own field initializers have not yet
	 * run when an override executes.
	 */
	protected void onInit() {

	}

	/**
	 * 显示视图
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏视图
	 */
	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * 使视图不可见
	 */
	public void setInvisible() {
		setVisibility(INVISIBLE);
	}

	public void applyFont() {
		CommonUtils.styleView(this);

	}

	public void onResume() {}

	public void onPause() {
	}

	/**
	 * 获取LOG TAG
	 * 
	 * @return LOG TAG
	 */
	public String getLogTag() {
		return getClass().getSimpleName();
	}

	public void onLoad() {
	}

	public void onRelease() {
	}


	public void onDestroy() {
	}

	public void onRefresh() {
	}


}
