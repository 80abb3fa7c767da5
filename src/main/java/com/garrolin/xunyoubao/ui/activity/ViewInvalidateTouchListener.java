/*
 * On any touch of the attached view, redraws the activity's user avatar button. It returns false
 * so the touched view still handles the event normally.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ViewInvalidateTouchListener implements View.OnTouchListener {

    final BaseActivity activity;

    ViewInvalidateTouchListener(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.userAvatarBtn.invalidate();
        return false;
    }
}
