/*
 * Turns a tap on a category row into a fresh search for that category's text. It removes any open
 * category-search fragment, empties the game list and resets paging, starts the search, then
 * slides the menu back to the content.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    CategoryItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Once the fragment is removed, the waterfall list it replaced is shown again.
        if (activity.cateSearchFragment != null) {
            activity.transaction = activity.getSupportFragmentManager().beginTransaction();
            activity.transaction.remove(activity.cateSearchFragment);
            activity.transaction.commit();
            activity.waterfallListView.setVisibility(View.VISIBLE);
        }
        activity.gameAdapter.clear();
        activity.waterfallListView.scrollToItem(0);
        activity.isSearching = true;
        activity.searchWord = activity.categories.get(position).content;
        activity.isLoadMore = false;
        activity.pageIndex = 0;
        activity.games.clear();
        activity.gameAdapter.notifyDataSetChanged();
        activity.searchGames(activity.searchWord);
        activity.slidingMenu.showContent();
    }
}
