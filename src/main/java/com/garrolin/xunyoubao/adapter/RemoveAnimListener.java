/*
 * Redraws a custom category list once a row's removal animation ends.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.animation.Animation;

/**
 * 删除动画
 */
class RemoveAnimListener implements Animation.AnimationListener {
    final CustomCateAdapter adapter;

    RemoveAnimListener(CustomCateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The category was already removed from the list, so this redraw makes its row vanish only
        // after the animation.
        adapter.notifyDataSetChanged();
        animation.cancel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
