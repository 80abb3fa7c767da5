/*
 * On long press, opens a confirmation dialog asking whether to delete the pressed category. Its
 * confirm button is wired to a CateDeleteClickListener that carries that position.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

class CateItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CustomCateActivity activity;

    CateItemLongClickListener(CustomCateActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.categoryDialog = new ConfirmDialog(activity);
        activity.categoryDialog.show();
        activity.categoryDialog.setTitle("提示");


        activity.categoryDialog.showContent(activity.categoryDialog.messageText);
        activity.categoryDialog.messageText.setText("确定要删除该标签吗？");
        activity.categoryDialog.confirmBtn.setOnClickListener(new CateDeleteClickListener(this, position));
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
