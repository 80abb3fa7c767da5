/*
 * Builds one of the two pages of the game detail pager, chosen by the position argument: position
 * 0 gives the detail page and any other value gives the comment page. Each page looks up its
 * widgets and stores them in fields of the owning GameDetailActivity, which fills them. Once the
 * widgets are set, the detail page calls loadGameDetail and the comment page calls
 * refreshComments. The detail page also holds an inner ViewPager, which the listener classes in
 * this package redraw and pass touches to.
 */
package com.garrolin.xunyoubao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CommentAdapter;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;
import com.garrolin.xunyoubao.ui.view.AutoListView;
import com.garrolin.xunyoubao.ui.view.TagLayout;

/** 游戏详情页ViewPager包含的两个子视图：1.游戏详情数据视图，2.游戏评论视图 */
public class GameDetailPagerFragment extends Fragment {
	/**
	 * Set by newInstance; it is null after the system re-creates the fragment, and onCreateView
	 * then takes it from getActivity().
	 */
	GameDetailActivity activity;
	
	public static GameDetailPagerFragment newInstance(
			int position, GameDetailActivity activity) {
		GameDetailPagerFragment f = new GameDetailPagerFragment();
		f.activity = activity;
		Bundle args = new Bundle();
		// Stored as a string, so onCreateView compares it with "0".
		args.putString("position", "" + position);
		f.setArguments(args);
		return f;
	}

	public GameDetailPagerFragment() {
	}

	/** 轮播视图 */
	public ViewPager viewPager ;
	/** 整个轮播视图的布局 */
	LinearLayout pagerLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		boolean isFirstPager = "0".equals(getArguments().get("position").toString());
		if (activity == null) {
			activity = (GameDetailActivity) getActivity();
		}
		View view = null;
		if (isFirstPager) {// 第一页为详情页，初始化GameDetailActivity中该页面拥有的控件
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.game_detail_layout, null);
			activity.tagLayout = (TagLayout) view.findViewById(R.id.tag_layout);
			activity.noteLayout = (LinearLayout) view.findViewById(R.id.note_layout);
			activity.devTxt = (TextView) view.findViewById(R.id.dev_txt);
			activity.posttimeTxt = (TextView) view.findViewById(R.id.posttime_txt);
			activity.classifyTxt = (TextView) view.findViewById(R.id.classify_txt);
			activity.genreTxt = (TextView) view.findViewById(R.id.genre_txt);
			activity.versionsTxt = (TextView) view.findViewById(R.id.versions_txt);
			activity.sizeTxt = (TextView) view.findViewById(R.id.size_txt);
			activity.languageTxt = (TextView) view.findViewById(R.id.language_txt);
			activity.costTxt = (TextView) view.findViewById(R.id.cost_txt);
			activity.frameTxt = (TextView) view.findViewById(R.id.frame_txt);
			activity.operateTxt = (TextView) view.findViewById(R.id.operate_txt);
			viewPager = (ViewPager) view.findViewById(R.id.view_pager);
			pagerLayout = (LinearLayout) view.findViewById(R.id.pager_layout);
			viewPager.setOffscreenPageLimit(activity.pageLimit);//设置ViewPager的OffscreenPageLimit，保证页面不被销毁
			viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
			viewPager.setOnPageChangeListener(pageChangeListener);
			// Touches anywhere on the surrounding layout go to the inner pager, so swipes on the
			// layout also scroll it.
			pagerLayout.setOnTouchListener(new PagerTouchListener(this));
			// Loads the detail once its views exist, as the comment page loads its comments.
			activity.loadGameDetail();
		} else {// 第二页为评论页，初始化GameDetailActivity中该页面拥有的控件
			view = inflater.inflate(
					R.layout.game_detail_comment_layout, null);
			activity.commentEdit = (EditText) view.findViewById(R.id.comment_etxt);
			activity.actionBtn = (Button) view
					.findViewById(R.id.add_comment_btn);
			activity.actionBtn.setOnClickListener(activity.clickHandler);
			activity.commentListView = (AutoListView) view.findViewById(R.id.comment_listview);
			// The adapter shares the activity's comments list, which the activity's loading
			// methods work with.
			activity.commentAdapter = new CommentAdapter(activity, activity.comments);
			activity.commentListView.setAdapter(activity.commentAdapter);
			// Load requests from the list go to the activity's loadMoreComments.
			activity.commentListView.setOnLoadListener(new LoadMoreListener(this));
			activity.refreshComments();
		}
		return view;
	}
	
	/** 轮播滑动时重绘轮播布局 */
	ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);
}
