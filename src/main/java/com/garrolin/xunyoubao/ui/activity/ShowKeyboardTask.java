/*
 * Timer task that gives SearchActivity's search field focus and opens the soft keyboard for it.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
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
        // The field must hold focus before showSoftInput, which needs the focused view.
        activity.searchEditText.setFocusable(true);
        // Focus in touch mode is enabled too, because requestFocus fails for a view that cannot
        // take focus in touch mode while the device is in touch mode.
        activity.searchEditText.setFocusableInTouchMode(true);
        activity.searchEditText.requestFocus();
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchEditText, InputMethodManager.SHOW_FORCED);
    }
}
