package com.garrolin.xunyoubao.ui.activity;

class GameDetailPageChangeListener implements android.support.v4.view.bw {
    final GameDetailActivity activity;

    GameDetailPageChangeListener(GameDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void a(int i, float f, int j) {
    }

    @Override
    public void a(int i) {
        activity.selectTab(i);
    }

    @Override
    public void b(int i) {
    }
}
