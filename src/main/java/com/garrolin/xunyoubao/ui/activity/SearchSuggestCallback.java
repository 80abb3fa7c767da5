/*
 * Fills SearchActivity's suggestion list from a server reply and shows the suggestion view only
 * when the list has entries.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.view.View;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class SearchSuggestCallback extends ToastAjaxCallBack
{

    final SearchActivity activity;

    SearchSuggestCallback(SearchActivity searchactivity, Context context)
    {
        super(context);
        activity = searchactivity;
    }

    public void handleSearchSuggestions(String response)
    {
        super.onSuccess(response);
        // The parser writes into tipGames in place, the same list SearchItemClickListener reads by
        // row position.
        ServerDataParser.getInstance().parseGameList(response, activity.tipGames);
        if(activity.tipGames.size() > 0)
            activity.tipsListView.setVisibility(View.VISIBLE);
        else
            activity.tipsListView.setVisibility(View.GONE);
        // The adapter is redrawn whether or not the view is shown.
        activity.tipsAdapter.notifyDataSetChanged();
    }

    public void onSuccess(Object obj)
    {
        handleSearchSuggestions((String)obj);
    }
}
