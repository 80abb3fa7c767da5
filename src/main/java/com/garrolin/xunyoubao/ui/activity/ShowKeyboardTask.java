package com.garrolin.xunyoubao.ui.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask
{

    final SearchActivity activity;

    ShowKeyboardTask(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    public void run()
    {
        // The field must hold focus before showSoftInput, which needs the focused view. The flag 2
        // is InputMethodManager.SHOW_FORCED.
        activity.searchEditText.setFocusable(true);
        activity.searchEditText.setFocusableInTouchMode(true);
        activity.searchEditText.requestFocus();
        ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(activity.searchEditText, 2);
    }
}
