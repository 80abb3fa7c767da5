/*
 * Shows three full-screen intro images in a ViewPager with a row of page dots. The current page's
 * dot is disabled, tapping a dot jumps to its page, and the dot row disappears on the last page,
 * whose image carries a skip listener.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private static final int[] introImages = { R.drawable.introduction1,
			R.drawable.introduction2, R.drawable.introduction3 };
	
	User user;

	private ViewPager viewPager;
	private IntroPagerAdapter pagerAdapter;
	private List<View> pageViews;
	private ImageView[] dots;
	/**
	 * Index of the page whose dot is disabled; selectDot keeps it in step with the pager.
	 */
	private int currentPage;

	private void initDots() {
		// The ll layout must hold at least three ImageView children, one per image; each dot's tag
		// is its page index, read back in onClick.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[introImages.length];

		for (int i = 0; i < introImages.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}

    private void goToPage(int pos){
    	if(pos>= 0 && pos < introImages.length)
    		viewPager.setCurrentItem(pos);
    }
    
    private void selectDot(int pos){ // 设置页码高亮状态
        // 转换状态
        if( pos < 0 || pos > introImages.length-1 || currentPage == pos ) {
            return;
        }
        
        dots[pos].setEnabled(false);// 选中的页面
        dots[currentPage].setEnabled(true);// 离开的页面
        currentPage = pos;
        //最后一页时不显示分页按钮
        if(currentPage == introImages.length - 1){
        	findViewById(R.id.ll).setVisibility(View.GONE);
        }else{
        	findViewById(R.id.ll).setVisibility(View.VISIBLE);
        }
    }
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	@Override
	public void onClick(View v) {
		// The tag set in initDots is an Integer page index.
		int pos = (Integer) v.getTag();
		goToPage( pos );
    	selectDot(pos);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduction_activity_layout);
		user = ((GarroLinApplication) getApplication()).user;
		pageViews = new ArrayList<View>();
		android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < introImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(lps);
			iv.setBackgroundResource(introImages[i]);
			if (i == introImages.length - 1) {// 最后一页图片加监听
				iv.setOnClickListener(new IntroSkipClickListener(this));
			}
			pageViews.add(iv);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new IntroPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// initDots runs after the adapter is attached and marks page 0 as current.
		initDots();
	}
}
