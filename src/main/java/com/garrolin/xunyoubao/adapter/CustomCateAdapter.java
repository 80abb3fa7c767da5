/*
 * Lists the user's custom categories with an icon, name and description, and can switch into a
 * delete mode where each icon becomes a delete button. Tapping that button runs
 * DeleteCateListener, which starts the removal animation through playRemoveAnimation and drops the
 * category. RemoveAnimListener then redraws the list when the animation ends. setDeleteMode
 * redraws every row so icons, margins and listeners match the mode.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.GameCategory;

import java.util.List;

/**
 * 自定义分类适配器
 */
public class CustomCateAdapter extends BaseAdapter {
    Context context;
    List<GameCategory> categories;
    /**
     * Off by default, and read in getView for every row.
     */
    private boolean deleteMode = false;

    public CustomCateAdapter(Context context, List<GameCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * The animation's end triggers notifyDataSetChanged, so the row disappears after the animation
     * plays rather than at once.
     */
    protected void playRemoveAnimation(View v, int position) {
        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.remove_item_anim);
        animation.setAnimationListener(new RemoveAnimListener(this));
        v.startAnimation(animation);
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        this.notifyDataSetChanged();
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
        GameCategory cate = categories.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_cate_listview_item_layout, null);
            CustomCateHolder holder = new CustomCateHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.custom_cate_icon_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.custom_cate_name_txt);
            holder.describeText = (TextView) convertView.findViewById(R.id.custom_cate_describe_txt);
            convertView.setTag(holder);
        }
        CustomCateHolder holder = (CustomCateHolder) convertView.getTag();
        // Both branches set margin, image and listener, because a recycled row keeps whatever the
        // previous mode gave it.
        if (deleteMode) {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
            // Indents the delete icon by 30 pixels from the left.
            llParams.setMargins(30, 0, 0, 0);
            holder.icon.setLayoutParams(llParams);
            holder.icon.setImageResource(R.drawable.custom_cate_del);
            // A new listener per bind captures this row's view, position and category.
            holder.icon.setOnClickListener(new DeleteCateListener(this, convertView, position, cate));
        } else {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
            llParams.setMargins(0, 0, 0, 0);
            holder.icon.setLayoutParams(llParams);
            holder.icon.setImageResource(R.drawable.custome_cate_normal);
            // Clearing the listener stops a recycled icon from deleting once delete mode is off.
            holder.icon.setOnClickListener(null);
        }
        holder.nameText.setText(cate.name);
        holder.describeText.setText(cate.describe);
        return convertView;
    }
}
