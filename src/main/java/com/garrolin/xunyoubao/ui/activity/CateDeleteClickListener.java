/*
 * Confirms deletion of one custom category. It deletes the category at the captured position
 * through deleteCate, removes it from the activity's list, refreshes the adapter and closes the
 * confirmation dialog.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

class CateDeleteClickListener implements View.OnClickListener {

    final CateItemLongClickListener outerListener;
    final int position;

    CateDeleteClickListener(CateItemLongClickListener outerListener, int position) {
        this.outerListener = outerListener;
        this.position = position;
    }

    public void onClick(View v) {
        // deleteCate runs before remove, because after removal the same position points at the
        // next item.
        outerListener.activity.categories.get(position).deleteCate(outerListener.activity, null);
        outerListener.activity.categories.remove(position);
        outerListener.activity.categoryAdapter.notifyDataSetChanged();
        outerListener.activity.categoryDialog.dismiss();
    }
}
