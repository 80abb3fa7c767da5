package com.garrolin.xunyoubao.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    /**
     * The value 3 is EditorInfo.IME_ACTION_SEARCH. Returning false lets default handling run as
     * well.
     */
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(3 == i)
            activity.doSearchFromInput();
        return false;
    }
}
