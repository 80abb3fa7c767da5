package com.garrolin.xunyoubao.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher
    implements TextWatcher
{

    final UserInfoActivity activity;

    CharCountWatcher(UserInfoActivity userinfoactivity)
    {
        super();
        activity = userinfoactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(activity.maxProfileLength == 0);
    }

    /**
     * Shows the characters left, max minus length. With a max of 30 and 12 typed it shows 18, and
     * it goes negative past the max.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.charCountText.setText("" + (activity.maxProfileLength - charsequence.length()));
    }
}
