package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener
    implements AdapterView.OnItemClickListener
{

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    /**
     * Picking a suggestion starts a fresh search for names containing it, from page 0 with old
     * results cleared.
     */
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        String name = activity.tipGames.get(position).name;
        // quotes are doubled so the name stays inside the SQL string literal
        if(name != null)
            name = name.replace("'", "''");
        activity.searchWord = "name like '%" + name + "%'";
        activity.pageIndex = 0;
        activity.games.clear();
        // With isLoadMore false, SearchResultCallback treats the reply as a first page.
        activity.isLoadMore = false;
        activity.search(activity.searchWord);
        activity.tipsListView.setVisibility(View.GONE);
    }
}
