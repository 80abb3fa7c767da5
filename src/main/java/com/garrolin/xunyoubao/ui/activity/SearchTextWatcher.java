package com.garrolin.xunyoubao.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garrolin.xunyoubao.api.ApiClient;

/**
 * Asks the server for name suggestions as the user types a search; SearchSuggestCallback shows
 * them. Clearing the text clears and hides the suggestions.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().trim();
        if ("".equals(text)) {
            activity.tipGames.clear();
            activity.tipsAdapter.notifyDataSetChanged();
            activity.tipsListView.setVisibility(View.GONE);
        } else {
            ApiClient.getInstance().getGameSuggestions(activity.user.userid, text, activity.tipsCallBack);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
