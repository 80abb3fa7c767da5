/*
 * Routes clicks from the main screen: the add-category row closes the sliding menu and then acts
 * as a click on the category-search layout. Any other view id is ignored.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;

import com.garrolin.xunyoubao.R;

class MainClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_custom_cate_layout: {
                activity.slidingMenu.showContent();
                activity.clickListener(activity.cateSearchLayout);
                break;
            }
            default:
                break;

        }
    }
}
