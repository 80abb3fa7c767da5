package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    CategoryItemClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (activity.cateSearchFragment != null) {
            activity.transaction = activity.getSupportFragmentManager().beginTransaction();
            activity.transaction.remove(activity.cateSearchFragment);
            activity.transaction.commit();
            activity.waterfallListView.setVisibility(View.VISIBLE);
        }
        activity.gameAdapter.clear();
        activity.waterfallListView.scrollToItem(0);
        activity.isSearching = true;
        activity.searchWord = activity.categories.get(i).content;
        activity.isLoadMore = false;
        activity.pageIndex = 0;
        activity.games.clear();
        activity.gameAdapter.notifyDataSetChanged();
        activity.searchGames(activity.searchWord);
        activity.slidingMenu.showContent();
    }
}
