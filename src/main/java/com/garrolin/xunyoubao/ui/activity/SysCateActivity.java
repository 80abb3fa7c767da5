/*
 * Lets the user pick game-category tags and turns them into one combined search condition. A tag's
 * state lives in its TextView's text color, where white means selected. clickListener keeps at
 * most one selection per group: it clears the whole group with clearSearchTag, then turns on the
 * clicked tag. Selected tags are joined into searchTags with " and ", and selectedCount, shown in
 * tipTxt, tracks how many are on. The search button returns searchTags to the caller, and the
 * generate button hands it to a ConfirmDialog to name a custom category.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CategoryGridAdapter;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SysCateActivity extends BaseActivity {

	@ViewInject(id = R.id.tip_txt)
	public TextView tipTxt;
	/**
	 * Number of tags currently drawn as selected; it rises when a tag is turned on and falls in
	 * clearSearchTag, so it stays in step with the white tags.
	 */
	public int selectedCount = 0;
	/**
	 * View tags of the selected tags joined by " and ", e.g. "A and B"; an empty string means
	 * nothing is selected.
	 */
	public String searchTags = "";
	
	private List<GameCategory> categories;
	private CategoryGridAdapter categoryAdapter;
	/**
	 * Scratch flag for one click: true when the clicked tag was not yet white, so it should be
	 * turned on after its group is cleared.
	 */
	private boolean selected = true;
	boolean openedFromMain = false;
	
	@ViewInject(click = "clickListener", id = R.id.back_layout)
	private LinearLayout backLayout;

	@ViewInject(click = "clickListener", id = R.id.back_btn)
	private Button backBtn;
	
	@ViewInject(id = R.id.title_txt)
	private TextView titleTxt;
	
	@ViewInject(click = "clickListener", id = R.id.classify0_txt)
	private TextView classify0Txt;
	
	@ViewInject(click = "clickListener", id = R.id.classify1_txt)
	private TextView classify1Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre0_txt)
	private TextView genre0Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre1_txt)
	private TextView genre1Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre2_txt)
	private TextView genre2Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre3_txt)
	private TextView genre3Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre4_txt)
	private TextView genre4Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre5_txt)
	private TextView genre5Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre6_txt)
	private TextView genre6Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre7_txt)
	private TextView genre7Txt;
	
	@ViewInject(click = "clickListener", id = R.id.genre8_txt)
	private TextView genre8Txt;
	
	@ViewInject(click = "clickListener", id = R.id.frame0_txt)
	private TextView frame0Txt;
	
	@ViewInject(click = "clickListener", id = R.id.frame1_txt)
	private TextView frame1Txt;
	
	@ViewInject(click = "clickListener", id = R.id.frame2_txt)
	private TextView frame2Txt;
	
	@ViewInject(click = "clickListener", id = R.id.operate0_txt)
	private TextView operate0Txt;
	
	@ViewInject(click = "clickListener", id = R.id.operate1_txt)
	private TextView operate1Txt;
	
	@ViewInject(click = "clickListener", id = R.id.operate2_txt)
	private TextView operate2Txt;
	
	@ViewInject(click = "clickListener", id = R.id.cost0_txt)
	private TextView cost0Txt;
	
	@ViewInject(click = "clickListener", id = R.id.cost1_txt)
	private TextView cost1Txt;
	
	@ViewInject(click = "clickListener", id = R.id.cost2_txt)
	private TextView cost2Txt;
	
	@ViewInject(id = R.id.charact_tag_gridview)
	private GridView charactTagGridView;
	
	@ViewInject(click = "clickListener", id = R.id.search_cate_btn)
	private Button searchCateBtn;
	
	@ViewInject(click = "clickListener", id = R.id.generate_category_btn)
	private Button generateCategoryBtn;
	
	/**
	 * Fixed tag names in grid order; initViews turns each into one GameCategory.
	 */
	private String[] tagNames = {
			"Dota", "LOL", "塔防", "跑酷", "三消游戏", "赛车", 
			"僵尸", "三国", "西游", "忍者", "篮球", "足球",
			"数字合并", "火柴人", "棋牌游戏", "音乐游戏", "重力感应", "超萌可爱",
			"自虐游戏", "重口味", "怀旧", "幽默搞笑", "物理游戏", "推理游戏",
			"街机", "飞机","沙盒游戏","像素游戏"
		};
	
	private void initViews(){
		// Stays false when the caller sent no such extra.
		openedFromMain = getIntent().getBooleanExtra("fromMainActivity", false);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("分类筛选");
		
		categories = new ArrayList<GameCategory>();
		for(String tagName : this.tagNames){
			GameCategory category = new GameCategory();
			category.name = tagName;
			// The content is a text condition that matches the name anywhere in tags, e.g. "tags
			// like '%LOL%'".
			category.content = "tags like '%"+tagName+"%'"; 
			categories.add(category);
		}
		// grid has no scrolling of its own, so size it to fit all rows
		ViewGroup.LayoutParams params = charactTagGridView.getLayoutParams();
		// A row is 44dp (a 36dp tag with 4dp above and below). With the 28 names above at density
		// 2: (28/4 + 1) * 88 = 8 * 88 = 704.
		params.height = (categories.size()/4 + 1)*Math.round(44*getResources().getDisplayMetrics().density);
		charactTagGridView.setLayoutParams(params);
		
		categoryAdapter = new CategoryGridAdapter(SysCateActivity.this, categories, false);
		charactTagGridView.setAdapter(categoryAdapter);
	}
	
	// a selected tag is drawn in white; deselect it and drop it from the search condition
	public void clearSearchTag(View v){
		// Only a white (selected) tag is changed, so calling this on every tag of a group leaves
		// the unselected ones as they are.
		if(Color.WHITE == ((TextView)v).getCurrentTextColor()){
			selectedCount--;
			((TextView)v).setTextColor(getResources().getColor(R.color.cate_text_color));
			v.setBackgroundResource(R.drawable.cate_border);
			// With several tags joined, the tag is removed together with one separator: the one
			// before it if the tag is not first, else the one after. For example, "A and B" minus
			// A has no " and A" but has "A and ", which gives "B".
			if(searchTags.contains("and")){
				if(searchTags.contains(" and " + v.getTag().toString())){
					searchTags = searchTags.replace(" and " + v.getTag().toString(), "");
				} else if(searchTags.contains(v.getTag().toString() + " and ")){
					searchTags = searchTags.replace(v.getTag().toString() + " and ", "");
				}
			} else {
				// A lone tag is removed outright, which leaves searchTags empty, so the search and
				// generate buttons will refuse to go on.
				if(searchTags.contains(v.getTag().toString())){
					searchTags = searchTags.replace(v.getTag().toString(), "");
				}
			}
		}
	}
	
	public void clickListener(View v){
		switch (v.getId()) {
		case R.id.back_layout:
		case R.id.back_btn:
			finish();
			break;
		case R.id.classify0_txt:
		case R.id.classify1_txt:
			// This is read before the group is cleared, because clearing turns a selected clicked
			// tag back to the normal color and its old state would be lost. A click on an already
			// selected tag therefore only deselects it.
			selected = Color.WHITE != ((TextView)v).getCurrentTextColor();
			clearSearchTag(classify0Txt);
			clearSearchTag(classify1Txt);
			// After this, at most one tag in the group is selected.
			if(selected){
				((TextView)v).setTextColor(getResources().getColor(R.color.white));
				v.setBackgroundColor(getResources().getColor(R.color.cate_text_color));
				// The first tag gets no leading separator.
				if("".equals(searchTags)){
					searchTags = v.getTag().toString();
				} else {
					searchTags += " and " + v.getTag().toString();
				}
				selectedCount++;
			}
			// The tip shows the running count of selected tags.
			tipTxt.setText(selectedCount + "");
			break;
		case R.id.genre0_txt:
		case R.id.genre1_txt:
		case R.id.genre2_txt:
		case R.id.genre3_txt:
		case R.id.genre4_txt:
		case R.id.genre5_txt:
		case R.id.genre6_txt:
		case R.id.genre7_txt:
		case R.id.genre8_txt:
			// Same toggle as the classify group, applied over the nine genre tags.
			selected = Color.WHITE != ((TextView)v).getCurrentTextColor();
			clearSearchTag(genre0Txt);
			clearSearchTag(genre1Txt);
			clearSearchTag(genre2Txt);
			clearSearchTag(genre3Txt);
			clearSearchTag(genre4Txt);
			clearSearchTag(genre5Txt);
			clearSearchTag(genre6Txt);
			clearSearchTag(genre7Txt);
			clearSearchTag(genre8Txt);
			if(selected){
				((TextView)v).setTextColor(getResources().getColor(R.color.white));
				v.setBackgroundColor(getResources().getColor(R.color.cate_text_color));
				if("".equals(searchTags)){
					searchTags = v.getTag().toString();
				} else {
					searchTags += " and " + v.getTag().toString();
				}
				selectedCount++;
			}
			tipTxt.setText(selectedCount + "");
			break;
		case R.id.frame0_txt:
		case R.id.frame1_txt:
		case R.id.frame2_txt:
			// Same toggle for the three frame tags; the operate and cost groups below repeat it.
			selected = Color.WHITE != ((TextView)v).getCurrentTextColor();
			clearSearchTag(frame0Txt);
			clearSearchTag(frame1Txt);
			clearSearchTag(frame2Txt);
			if(selected){
				((TextView)v).setTextColor(getResources().getColor(R.color.white));
				v.setBackgroundColor(getResources().getColor(R.color.cate_text_color));
				if("".equals(searchTags)){
					searchTags = v.getTag().toString();
				} else {
					searchTags += " and " + v.getTag().toString();
				}
				selectedCount++;
			}
			tipTxt.setText(selectedCount + "");
			break;
		case R.id.operate0_txt:
		case R.id.operate1_txt:
		case R.id.operate2_txt:
			selected = Color.WHITE != ((TextView)v).getCurrentTextColor();
			clearSearchTag(operate0Txt);
			clearSearchTag(operate1Txt);
			clearSearchTag(operate2Txt);
			if(selected){
				((TextView)v).setTextColor(getResources().getColor(R.color.white));
				v.setBackgroundColor(getResources().getColor(R.color.cate_text_color));
				if("".equals(searchTags)){
					searchTags = v.getTag().toString();
				} else {
					searchTags += " and " + v.getTag().toString();
				}
				selectedCount++;
			}
			tipTxt.setText(selectedCount + "");
			break;
		case R.id.cost0_txt:
		case R.id.cost1_txt:
		case R.id.cost2_txt:
			selected = Color.WHITE != ((TextView)v).getCurrentTextColor();
			clearSearchTag(cost0Txt);
			clearSearchTag(cost1Txt);
			clearSearchTag(cost2Txt);
			if(selected){
				((TextView)v).setTextColor(getResources().getColor(R.color.white));
				v.setBackgroundColor(getResources().getColor(R.color.cate_text_color));
				if("".equals(searchTags)){
					searchTags = v.getTag().toString();
				} else {
					searchTags += " and " + v.getTag().toString();
				}
				selectedCount++;
			}
			tipTxt.setText(selectedCount + "");
			break;
		case R.id.search_cate_btn:
			// With nothing selected, a toast asks for at least one tag and the screen stays open.
			if("".equals(searchTags)){
				Toast.makeText(SysCateActivity.this, "请至少选择一个分类标签", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent resultIntent = new Intent();
			// The caller receives the joined condition under "searchWord".
			resultIntent.putExtra("searchWord", searchTags);
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		case R.id.generate_category_btn:
			if("".equals(searchTags)){
				Toast.makeText(SysCateActivity.this, "请至少选择一个分类标签", Toast.LENGTH_SHORT).show();
				break;
			}
			// The new category carries the joined condition as its content; its name is not set
			// here.
			GameCategory category = new GameCategory();
			category.content = searchTags;
			ConfirmDialog cateDialog = new ConfirmDialog(this);
			cateDialog.show();
			cateDialog.setTitle("生成自定义分类");
			cateDialog.showContent(cateDialog.inputEdit);
			// The hint asks for a name of at most four characters.
			cateDialog.inputEdit.setHint("输入4个字以内分类名称");
			// The confirm button's listener receives this activity, the category and the dialog.
			cateDialog.confirmBtn.setOnClickListener(new AddCategoryClickListener(this, category, cateDialog));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// An OK result for request 10001 is passed unchanged to this activity's caller, and then
		// this screen closes.
		case 10001:
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
		// Any cancelled result also closes this screen, whatever its request code.
		if(resultCode == RESULT_CANCELED){
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_category_activity_layout);
		// initViews uses the title and grid views, so it runs after the layout is set.
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session tracking pairs each onPause with the onResume below.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
