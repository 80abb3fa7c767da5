/*
 * Deletes one custom category when its delete icon is tapped.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.View;

import com.garrolin.xunyoubao.model.GameCategory;

/**
 * 删除自定义分类
 */
class DeleteCateListener implements View.OnClickListener {
    final CustomCateAdapter adapter;
    final View itemView;
    final int position;
    final GameCategory category;

    DeleteCateListener(CustomCateAdapter adapter, View itemView, int position, GameCategory category) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Starts the row animation first. The category leaves the list right away, but the list
        // only redraws when RemoveAnimListener sees the animation end.
        adapter.playRemoveAnimation(itemView, position);
        adapter.categories.remove(category);
        // Passes the adapter's context and a null second argument to the category's own delete.
        category.deleteCate(adapter.context, null);
    }
}
