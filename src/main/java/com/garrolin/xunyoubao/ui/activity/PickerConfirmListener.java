/*
 * Applies the gender chosen on the wheel dialog when its confirm button is clicked. The label
 * takes the item text, and gender takes the 1-based index as text, so the first item gives "1".
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

class PickerConfirmListener
    implements android.view.View.OnClickListener
{

    final UserInfoActivity activity;

    PickerConfirmListener(UserInfoActivity userinfoactivity)
    {
        super();
        activity = userinfoactivity;
    }

    public void onClick(View view)
    {
        // Clicks from any other view, or with no dialog set, do nothing.
        if(activity.genderDialog != null && view == activity.genderDialog.confirmBtn)
        {
            activity.genderText.setText(activity.genderDialog.wheelView.getCurrentItemString());
            activity.gender = "" + (1 + activity.genderDialog.wheelView.getCurrentItemIndex());
            activity.genderDialog.dismiss();
        }
    }
}
