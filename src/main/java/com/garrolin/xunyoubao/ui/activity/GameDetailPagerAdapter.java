package com.garrolin.xunyoubao.ui.activity;

import android.support.v4.app.Fragment;

import com.garrolin.xunyoubao.ui.fragment.GameDetailPagerFragment;

class GameDetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final GameDetailActivity activity;

    public GameDetailPagerAdapter(GameDetailActivity activity1, android.support.v4.app.FragmentManager fragmentmanager) {
        super(fragmentmanager);
        activity = activity1;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            activity.detailFragment = GameDetailPagerFragment.newInstance(i, activity);
            return activity.detailFragment;
        } else {
            activity.commentFragment = GameDetailPagerFragment.newInstance(i, activity);
            return activity.commentFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
