/*
 * Lays out game categories as grid cells of text and, when hosted by SysCateActivity, makes them
 * selectable through CategoryClickListener. Selection lives in the views themselves: a highlighted
 * cell has white text, and its tag holds the category content that the activity's searchTags
 * string and selectedCount track. getView records the text view for each category name so the
 * click listener can find and reset the cells. deselectCategory undoes one cell's highlight and
 * its share of the search string.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.activity.SysCateActivity;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.HashMap;
import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
	Context context;
	/**
	 * Written by CategoryClickListener; true when the last tap selected a cell.
	 */
	boolean selected=true;
	List<GameCategory> categories;
	CategoryGridHolder holder;
	private boolean showCheck=true;
	GameCategory current;
	User user;
	ConfirmDialog dialog;
	/**
	 * Maps a category name to the text view recorded the first time that name was bound.
	 */
	HashMap<String,TextView> textViewsByName;
	public CategoryGridAdapter(Context context,List<GameCategory> categories){
		this.context=context;
		this.categories=categories;
		// Reads the signed-in user from the application object, so the context's application must
		// be a GarroLinApplication.
		user=((GarroLinApplication)context.getApplicationContext()).user;
		textViewsByName=new HashMap<String,TextView>();
	}
	public CategoryGridAdapter(Context context,List<GameCategory> categories,boolean showCheck){
		this(context, categories);
		this.showCheck=showCheck;
	}
	/**
	 * Resets an item only if its text is white, so calling it on an
	 * unselected item does nothing. The context must be a SysCateActivity.
	 */
	final void deselectCategory(View gridItem){
		if(Color.WHITE==((TextView)gridItem).getCurrentTextColor()){
			((TextView)gridItem).setTextColor(context.getResources().getColor(R.color.cate_text_color));
			gridItem.setBackgroundResource(R.drawable.cate_border);
			// With several tags joined, the tag is removed along with its separator. From "a and
			// b", removing b matches " and b" and gives "a"; removing a matches "a and " and gives
			// "b".
			if(((SysCateActivity)context).searchTags.contains(" and ")){
				if(((SysCateActivity)context).searchTags.contains(" and "+gridItem.getTag().toString())){
					((SysCateActivity)context).searchTags=((SysCateActivity)context).searchTags.replace(" and "+gridItem.getTag().toString(), "");
				}else if(((SysCateActivity)context).searchTags.contains(gridItem.getTag().toString()+" and ")){
					((SysCateActivity)context).searchTags=((SysCateActivity)context).searchTags.replace(gridItem.getTag().toString()+" and ", "");
				}
			}else{
				// A single tag is removed on its own, leaving an empty string.
				if(((SysCateActivity)context).searchTags.contains(gridItem.getTag().toString())){
					((SysCateActivity)context).searchTags=((SysCateActivity)context).searchTags.replace(gridItem.getTag().toString(), "");
				}
			}
			((SysCateActivity)context).selectedCount--;
		}
	}
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// current and holder are fields that always describe the most recently bound cell.
		current=categories.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.category_gridview_item_layout,null);
			holder=new CategoryGridHolder(this);
			holder.nameText=(TextView)convertView.findViewById(R.id.cate_name_txt);
			convertView.setTag(holder);
		}
		holder=(CategoryGridHolder)convertView.getTag();
		// Only the first binding of a name is kept; later binds of the same name do not replace
		// it.
		if(!textViewsByName.containsKey(current.name)){
			textViewsByName.put(current.name, holder.nameText);
		}
		holder.nameText.setText(current.name);
		// The tag carries the category content that deselectCategory removes from searchTags.
		holder.nameText.setTag(categories.get(position).content);
		// Cells shown in any other activity get no click handling.
		if(context instanceof SysCateActivity){
			holder.nameText.setOnClickListener(new CategoryClickListener(this, position));
		}
		return convertView;
	}
}
