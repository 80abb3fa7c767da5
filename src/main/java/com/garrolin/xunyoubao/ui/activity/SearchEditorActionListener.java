/*
 * Starts a search when the keyboard's search action comes from the search field; other actions do
 * nothing here.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
     * Returning false lets default handling run as well.
     */
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // doSearchFromInput runs before the method returns; any other action id falls straight
        // through to the return.
        if(EditorInfo.IME_ACTION_SEARCH == actionId)
            activity.doSearchFromInput();
        return false;
    }
}
