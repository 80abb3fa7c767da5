/*
 * Handles a tap on a category cell. It first clears every highlighted cell; then, if the tapped
 * cell was not highlighted, it highlights that cell and adds its content to the activity's search
 * tags. Each tap therefore either moves a single selection or clears it, and the activity's tip
 * text then shows the updated selected count.
 */
package com.garrolin.xunyoubao.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.activity.SysCateActivity;

/**
 * 游戏分类点击事件
 */
class CategoryClickListener implements View.OnClickListener {
    final CategoryGridAdapter adapter;
    final int position;

    CategoryClickListener(CategoryGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TextView nameText = (TextView) v.findViewById(R.id.cate_name_txt);
        // White text marks a highlighted cell, so selected is true when this tap should select.
        adapter.selected = Color.WHITE != nameText.getCurrentTextColor();
        // deselectCategory strips each highlighted cell's tag from searchTags and lowers
        // selectedCount. For example, "rpg" with count 1 becomes "" with count 0 before the new
        // tag is added.
        for (GameCategory gameCate : adapter.categories) {
            TextView currentItem = adapter.textViewsByName.get(gameCate.name);
            adapter.deselectCategory(currentItem);
        }
        if (adapter.selected) {
            adapter.notifyDataSetChanged();
            ((TextView) v).setTextColor(adapter.context.getResources().getColor(R.color.white));
            v.setBackgroundColor(adapter.context.getResources().getColor(R.color.cate_text_color));
            // Tags are joined with " and " unless the string is still empty.
            if ("".equals(((SysCateActivity) adapter.context).searchTags)) {
                ((SysCateActivity) adapter.context).searchTags = adapter.categories.get(position).content;
            } else {
                ((SysCateActivity) adapter.context).searchTags += " and " + adapter.categories.get(position).content;
            }
            ((SysCateActivity) adapter.context).selectedCount++;
        }
        ((SysCateActivity) adapter.context).tipTxt.setText(((SysCateActivity) adapter.context).selectedCount + "");
    }
}
