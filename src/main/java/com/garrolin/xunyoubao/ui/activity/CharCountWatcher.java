/*
 * Shows how many profile characters are left, recomputed on each change as maxProfileLength minus
 * the current length; a limit of 30 with 12 typed shows 18.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher
    implements TextWatcher
{

    final UserInfoActivity activity;

    CharCountWatcher(UserInfoActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        activity.charCountText.setText("" + (activity.maxProfileLength - s.length()));
    }
}
