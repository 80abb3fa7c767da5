/*
 * Any touch on the view hides the guide text and returns true, which consumes the event so the
 * view's own touch handling does not run.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.guideText.setVisibility(View.GONE);
        return true;
    }
}
