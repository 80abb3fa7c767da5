/*
 * Handles the confirm button of a dialog that names a new game category. A click copies the
 * dialog's text into the category. A non-empty name is saved through addCate with the signed-in
 * user's id and added to the application's shared category list, and the dialog is dismissed. An
 * empty name leaves the dialog open and shows a centered toast instead.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

class AddCategoryClickListener
    implements View.OnClickListener
{

    final ConfirmDialog dialog;
    final GameCategory category;
    final SysCateActivity activity;

    AddCategoryClickListener(SysCateActivity activity, GameCategory category, ConfirmDialog dialog)
    {
        this.activity = activity;
        this.category = category;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        category.name = dialog.inputEdit.getText().toString();
        if(category.name != null && !"".equals(category.name))
        {
            dialog.dismiss();
            category.addCate(activity, ((GarroLinApplication)activity.getApplication()).user.userid, null);
            ((GarroLinApplication)activity.getApplication()).gameCategories.add(category);
            // openedFromMain picks what happens next: open CustomCateActivity with request code
            // 10001, or close this activity.
            if(activity.openedFromMain)
            {
                Intent intent = new Intent(activity, CustomCateActivity.class);
                activity.startActivityForResult(intent, 10001);
            } else
            {
                activity.finish();
            }
        } else
        {
            Toast toast = Toast.makeText(activity, "\u8BF7\u81F3\u5C11\u8F93\u5165\u4E00\u4E2A\u5B57\u7684\u6807\u7B7E\u63CF\u8FF0", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
