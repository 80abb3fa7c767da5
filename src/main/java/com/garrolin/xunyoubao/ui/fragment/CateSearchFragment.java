/*
 * Lets the user pick at most one tag in each of five groups (classify, genre, frame, cost, special
 * tags) and turns the picks into a search condition string. Five tab layouts switch which group's
 * labels and Boolean flag list the one shared CateCheckAdapter shows, and currentTab records which
 * group a list click applies to. Each list click toggles that group's pick and rebuilds the
 * visible condition text. The search button passes the built condition to SearchActivity as the
 * searchWord extra. The generate button wraps the condition in a GameCategory that is named and
 * saved through a dialog.
 */
package com.garrolin.xunyoubao.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CateCheckAdapter;
import com.garrolin.xunyoubao.callback.GameCategoryCallback;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.activity.SearchActivity;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CateSearchFragment extends Fragment {
	private View rootView;
	@ViewInject(id = R.id.frame_cate_iv) private ImageView frameIcon;
	@ViewInject(id = R.id.frame_cate_txt) private TextView frameText;
	@ViewInject(id = R.id.cost_cate_layout, click = "clickListener") private View costLayout;
	@ViewInject(id = R.id.cost_cate_iv) private ImageView costIcon;
	@ViewInject(id = R.id.cost_cate_txt) private TextView costText;
	@ViewInject(id = R.id.charact_cate_layout, click = "clickListener") private View charactLayout;
	@ViewInject(id = R.id.charact_cate_iv) private ImageView charactIcon;
	@ViewInject(id = R.id.charact_cate_txt) private TextView charactText;
	@ViewInject(id = R.id.arrow_flag_iv) private ImageView arrowFlagIcon;
	/**
	 * Top of the tab the arrow last moved to, in pixels, starting at 0; the next arrow animation
	 * starts from here.
	 */
	private int arrowTargetY;
	@ViewInject(id = R.id.cate_listview, itemClick = "cate_listviewItemClickListener") private ListView cateListView;
	// 分类数据
	private int currentTab;
	/**
	 * One adapter serves all five groups, and selectCategoryTab swaps its items and flags.
	 * currentTab holds 0 to 4 in the order classify, genre, frame, cost, special, and its default
	 * 0 matches the classify data the adapter starts with.
	 */
	private CateCheckAdapter categoryAdapter;
	/**
	 * Each list holds one flag per label of its array. The clear button resets the flags in place
	 * and then notifies the adapter that received them, so the lists are not replaced after being
	 * handed over.
	 */
	private List<Boolean> classifySelected;
	private List<Boolean> genreSelected;
	private List<Boolean> frameSelected;
	private List<Boolean> costSelected;
	private List<Boolean> charactSelected;
	@ViewInject(id=R.id.current_condition_txt) private TextView currentConditionText;
	@ViewInject(id=R.id.clear_condition_txt, click = "clickListener") private TextView clearConditionText;
	@ViewInject(id=R.id.generate_category_txt, click = "clickListener") private TextView generateCategoryText;
	@ViewInject(id=R.id.start_search_txt, click = "clickListener") private TextView startSearchText;
	
	
	@ViewInject(id=R.id.cate_layout) private View cateLayout;
	@ViewInject(id = R.id.classify_cate_layout, click = "clickListener") private View classifyLayout;
	@ViewInject(id = R.id.classify_cate_iv) private ImageView classifyIcon;
	@ViewInject(id = R.id.classify_cate_txt) private TextView classifyText;
	@ViewInject(id = R.id.genre_cate_layout, click = "clickListener") private View genreLayout;
	@ViewInject(id = R.id.genre_cate_iv) private ImageView genreIcon;
	@ViewInject(id = R.id.genre_cate_txt) private TextView genreText;
	@ViewInject(id = R.id.frame_cate_layout, click = "clickListener") private View frameLayout;
	
	/**
	 * Used when the system re-creates the fragment; categoryCallback then comes from the host
	 * activity in onCreate.
	 */
	public CateSearchFragment(){
	}

	GameCategoryCallback categoryCallback;
	/**
	 * categoryCallback is set here, or in onCreate to the host activity when the system re-creates
	 * the fragment. CategoryGenerateClickListener calls it after a custom category is saved.
	 */
	public CateSearchFragment(GameCategoryCallback callback){
		this.categoryCallback = callback;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cate_search_fragment_layout, container, false);
		// Binds every @ViewInject field and its click handler from the inflated tree; initViews,
		// run from onViewCreated, needs these fields to be set.
		FinalActivity.initInjectedView(this, rootView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When no callback was passed, the host activity must implement GameCategoryCallback, or
		// this cast throws ClassCastException.
		if (categoryCallback == null)
			categoryCallback = (GameCategoryCallback) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	// 搜索条件
	private String searchCondition = null;
	// 分类标签
	private String[] classifyItems = new String[] { "单机", "网游" };
	/**
	 * Array positions are the ids written by buildSearchCondition, so reordering or inserting
	 * labels changes the ids searched; for example 卡牌游戏 at index 3 becomes genre=3.
	 */
	private String[] genreItems = new String[] { "角色扮演", "动作格斗", "策略经营",
			"卡牌游戏", "射击游戏", "竞速游戏", "体育竞技", "益智休闲", "冒险解谜" };
	private String[] frameItems = new String[] { "2D", "2.5D", "3D" };
	private String[] costItems = new String[] { "免费", "限时免费", "道具收费" };
	private String[] charactItems = new String[] { "Dota", "LOL", "塔防", "跑酷",
			"三消游戏", "赛车", "僵尸", "三国", "西游", "忍者", "篮球", "足球", "数字合并", "火柴人",
			"棋牌游戏", "音乐游戏", "重力感应", "超萌可爱", "自虐游戏", "重口味", "怀旧", "幽默搞笑",
			"物理游戏", "推理游戏", "街机", "飞机", "沙盒游戏", "像素游戏" };
	/**
	 * The current pick for each group, or null for none; picking another label in the same group
	 * replaces the earlier pick.
	 */
	private String selectedClassify = null;
	private String selectedGenre = null;
	private String selectedFrame = null;
	private String selectedCost = null;
	private String selectedCharact = null;
	/**
	 * The joined labels of all picks, each followed by "; ", or empty when nothing is picked.
	 */
	private String conditionText = null;
	private void initViews() {
		// The same empty-state text is used by the clear button and by onCategoryItemClick.
		currentConditionText.setText("当前条件：当前未选择任何标签");
		initSelectionLists();
		// Starts on the classify group, which matches currentTab's default of 0.
		categoryAdapter = new CateCheckAdapter(getActivity(), classifyItems, classifySelected);
		cateListView.setAdapter(categoryAdapter);
		cateListView.setOnItemClickListener(new CateItemClickListener(this));
	}

	/**
	 * Sizes each flag list from its label array and fills it with false, so every list has the
	 * same length as the items the adapter shows.
	 */
	private void initSelectionLists() {
		// 分类
		classifySelected = new ArrayList<Boolean>(classifyItems.length);
		for (int i = 0; i < classifyItems.length; i++) {
			classifySelected.add(false);
		}
		// 类型
		genreSelected = new ArrayList<Boolean>(genreItems.length);
		for (int i = 0; i < genreItems.length; i++) {
			genreSelected.add(false);
		}
		// 画面
		frameSelected = new ArrayList<Boolean>(frameItems.length);
		for (int i = 0; i < frameItems.length; i++) {
			frameSelected.add(false);
		}
		// 资费
		costSelected = new ArrayList<Boolean>(costItems.length);
		for (int i = 0; i < costItems.length; i++) {
			costSelected.add(false);
		}
		// 特色标签
		charactSelected = new ArrayList<Boolean>(charactItems.length);
		for (int i = 0; i < charactItems.length; i++) {
			charactSelected.add(false);
		}
	}
	/**
	 * The clicked row index is an index into the array of the group named by currentTab. Clicking
	 * the label that is already picked clears that group to null; clicking any other label
	 * replaces the pick.
	 */
	public void onCategoryItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		categoryAdapter.selectPosition(position);
		switch (currentTab) {
		case 0:
			if (selectedClassify != null && selectedClassify.equals(classifyItems[position])) {
				selectedClassify = null;
			} else {
				selectedClassify = classifyItems[position];
			}
			break;
		case 1:
			if (selectedGenre != null && selectedGenre.equals(genreItems[position])) {
				selectedGenre = null;
			} else {
				selectedGenre = genreItems[position];
			}
			break;
		case 2:
			if (selectedFrame != null && selectedFrame.equals(frameItems[position])) {
				selectedFrame = null;
			} else {
				selectedFrame = frameItems[position];
			}
			break;
		case 3:
			if (selectedCost != null && selectedCost.equals(costItems[position])) {
				selectedCost = null;
			} else {
				selectedCost = costItems[position];
			}
			break;
		case 4:
			if (selectedCharact != null && selectedCharact.equals(charactItems[position])) {
				selectedCharact = null;
			} else {
				selectedCharact = charactItems[position];
			}
			break;
		default:
			break;
		}
		// Joins the picks that are set in fixed group order, each as group-label followed by "; ".
		// For example, picking 网游 and 3D gives "分类-网游; 画面-3D; ".
		conditionText = (selectedClassify == null ? "" : "分类-" + selectedClassify + "; ") + (selectedGenre == null ? "" : "类型-" + selectedGenre + "; ") + (selectedFrame == null ? "" : "画面-" + selectedFrame + "; ") + (selectedCost == null ? "" : "资费-" + selectedCost + "; ") + (selectedCharact == null ? "" : "特色标签-" + selectedCharact + "; ");
		if (conditionText.length() > 0) {
			// Drops the trailing "; " (two characters), so the example above shows 当前条件：分类-网游;
			// 画面-3D.
			currentConditionText.setText("当前条件：" + conditionText.substring(0, conditionText.length() - 2));
		} else {
			currentConditionText.setText("当前条件：当前未选择任何标签");
		}
	}
	
	/** 按下<生成自定义分类>按钮，弹出<生成自定义分类>对话框 */
	private void showGenerateCategoryDialog() {
		// Reads the condition stored by the last buildSearchCondition call, so the caller builds
		// it first; the confirm listener fills in the name later.
		final GameCategory category = new GameCategory();
		category.content = searchCondition;
		category.initDscribe();
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.show();
		dialog.setTitle("生成自定义分类");
		dialog.showContent(dialog.inputEdit);
		dialog.inputEdit.setHint("输入4个字以内分类名称");
		// The listener saves the category and closes the dialog only when the name is valid;
		// otherwise the dialog stays open.
		dialog.confirmBtn.setOnClickListener(new CategoryGenerateClickListener(this, category, dialog));
	}
	
	/** 切换选中的分类标签页 */
	private void selectCategoryTab(View selectedLayout) {
		// Resets all five tabs to the unselected look before the switch below highlights the
		// chosen one.
		classifyLayout.setBackgroundColor(Color.TRANSPARENT);
		genreLayout.setBackgroundColor(Color.TRANSPARENT);
		frameLayout.setBackgroundColor(Color.TRANSPARENT);
		costLayout.setBackgroundColor(Color.TRANSPARENT);
		charactLayout.setBackgroundColor(Color.TRANSPARENT);
		
		classifyIcon.setImageResource(R.drawable.classify_btn_normal);
		genreIcon.setImageResource(R.drawable.genre_btn_normal);
		frameIcon.setImageResource(R.drawable.frame_btn_normal);
		costIcon.setImageResource(R.drawable.cost_btn_normal);
		charactIcon.setImageResource(R.drawable.charact_btn_normal);
		
		classifyText.setTextColor(getActivity().getResources().getColor(R.color.cate_menu_text_color));
		genreText.setTextColor(getActivity().getResources().getColor(R.color.cate_menu_text_color));
		frameText.setTextColor(getActivity().getResources().getColor(R.color.cate_menu_text_color));
		costText.setTextColor(getActivity().getResources().getColor(R.color.cate_menu_text_color));
		charactText.setTextColor(getActivity().getResources().getColor(R.color.cate_menu_text_color));
		
		// Slides the arrow vertically from the last tab's top to the new tab's top over 300 ms.
		// fillAfter keeps it at the end point, and arrowTargetY stores that point as the next
		// start; moving from a tab at top 0 to one at 120 animates from 0 to 120.
		TranslateAnimation animation = new TranslateAnimation(0, 0, arrowTargetY, selectedLayout.getTop());
		animation.setDuration(300);
		animation.setFillAfter(true);
		arrowFlagIcon.startAnimation(animation);
		arrowTargetY = selectedLayout.getTop();
		// Each case sets currentTab together with the adapter data, so later list clicks index the
		// same array that the list now shows.
		switch (selectedLayout.getId()) {
		case R.id.classify_cate_layout:
			currentTab = 0;
			categoryAdapter.setData(classifyItems, classifySelected);
			classifyLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cate_cate_selected_bg));
			classifyIcon.setImageResource(R.drawable.classify_btn_selected);
			classifyText.setTextColor(Color.WHITE);
			break;
		case R.id.genre_cate_layout:
			currentTab = 1;
			categoryAdapter.setData(genreItems, genreSelected);
			genreLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cate_cate_selected_bg));
			genreIcon.setImageResource(R.drawable.genre_btn_selected);
			genreText.setTextColor(Color.WHITE);
			break;
		case R.id.frame_cate_layout:
			currentTab = 2;
			categoryAdapter.setData(frameItems, frameSelected);
			frameLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cate_cate_selected_bg));
			frameIcon.setImageResource(R.drawable.frame_btn_selected);
			frameText.setTextColor(Color.WHITE);
			break;
		case R.id.cost_cate_layout:
			currentTab = 3;
			categoryAdapter.setData(costItems, costSelected);
			costLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cate_cate_selected_bg));
			costIcon.setImageResource(R.drawable.cost_btn_selected);
			costText.setTextColor(Color.WHITE);
			break;
		case R.id.charact_cate_layout:
			currentTab = 4;
			categoryAdapter.setData(charactItems, charactSelected);
			charactLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.cate_cate_selected_bg));
			charactIcon.setImageResource(R.drawable.charact_btn_selected);
			charactText.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
	
	/** 根据用户选择构造搜索条件语句 */
	private String buildSearchCondition() {
		// A clause gets the " and " prefix only when an earlier clause exists; for example 卡牌游戏
		// with 免费 gives "genre=3 and cost=0".
		StringBuffer sb = new StringBuffer();
		// 分类id，内部为两个值：0-单机，1-网游
		if (selectedClassify != null) {
			// Turns the label back into its array index; a label not found in the array adds
			// nothing.
			for (int i = 0; i < classifyItems.length; i++) {
				if (selectedClassify.equals(classifyItems[i])) {
					sb.append("classify=" + i);
					break;
				}
			}
		}
		// 游戏类型id，内部为9个值，从0开始到8
		if (selectedGenre != null) {
			for (int i = 0; i < genreItems.length; i++) {
				if (selectedGenre.equals(genreItems[i])) {
					if (sb.length() == 0) {
						sb.append("genre=" + i);
					} else {
						sb.append(" and genre=" + i);
					}
					break;
				}
			}
		}
		// 游戏画面id，内部为三个值0，1，2
		if (selectedFrame != null) {
			for (int i = 0; i < frameItems.length; i++) {
				if (selectedFrame.equals(frameItems[i])) {
					if (sb.length() == 0) {
						sb.append("frame=" + i);
					} else {
						sb.append(" and frame=" + i);
					}
					break;
				}
			}
		}
		// 游戏资费代表id
		if (selectedCost != null) {
			for (int i = 0; i < costItems.length; i++) {
				if (selectedCost.equals(costItems[i])) {
					if (sb.length() == 0) {
						sb.append("cost=" + i);
					} else {
						sb.append(" and cost=" + i);
					}
					break;
				}
			}
		}
		// 特色标签type
		if (selectedCharact != null) {
			// Special tags are matched by text rather than by index; picking 三国 after a genre
			// appends " and tags like '%三国%'".
			if (sb.length() == 0) {
				sb.append("tags like '%" + selectedCharact + "%'");
			} else {
				sb.append(" and tags like '%" + selectedCharact + "%'");
			}
		}
		// The condition is stored in the field as well as returned, because
		// showGenerateCategoryDialog reads the field; it is an empty string when nothing is
		// picked.
		searchCondition = sb.toString();
		return searchCondition;
	}
	
	public void clickListener(View view) {
		switch (view.getId()) {
		case R.id.classify_cate_layout:
		case R.id.genre_cate_layout:
		case R.id.frame_cate_layout:
		case R.id.cost_cate_layout:
		case R.id.charact_cate_layout:
			selectCategoryTab(view);
			break;
		// Clears every pick and flag but keeps the current tab; notifyDataSetChanged redraws the
		// shared list with the reset flags.
		case R.id.clear_condition_txt:
			selectedClassify = null;
			selectedGenre = null;
			selectedFrame = null;
			selectedCost = null;
			selectedCharact = null;
			currentConditionText.setText("当前条件：当前未选择任何标签");
			for(int i = 0; i < classifySelected.size(); i++) classifySelected.set(i, false);
			for(int i = 0; i < genreSelected.size(); i++) genreSelected.set(i, false);
			for(int i = 0; i < frameSelected.size(); i++) frameSelected.set(i, false);
			for(int i = 0; i < costSelected.size(); i++) costSelected.set(i, false);
			for(int i = 0; i < charactSelected.size(); i++) charactSelected.set(i, false);
			categoryAdapter.notifyDataSetChanged();
			break;
		case R.id.generate_category_txt:
			// Rebuilt here so the dialog gets the current picks.
			buildSearchCondition();
			if (searchCondition != null && !"".equals(searchCondition)) {
				showGenerateCategoryDialog();
			} else {
				Toast.makeText(getActivity(), "请至少选择一个分类标签！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.start_search_txt:
			// An empty condition, meaning nothing is picked, shows a toast instead of opening
			// SearchActivity.
			buildSearchCondition();
			if (searchCondition != null && !"".equals(searchCondition)) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchWord", searchCondition);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请至少选择一个分类标签！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
