/*
 * Supplies the two pages of the game detail pager, with the detail page at position 0 and the
 * comments for any other position. Each fragment it creates is also stored on the activity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.support.v4.app.Fragment;

import com.garrolin.xunyoubao.ui.fragment.GameDetailPagerFragment;

class GameDetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final GameDetailActivity activity;

    public GameDetailPagerAdapter(GameDetailActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The activity's field always holds the fragment made most recently for that position.
        if (position == 0) {
            activity.detailFragment = GameDetailPagerFragment.newInstance(position, activity);
            return activity.detailFragment;
        } else {
            activity.commentFragment = GameDetailPagerFragment.newInstance(position, activity);
            return activity.commentFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
