/*
 * Dialog button listener with an empty onClick body, so pressing the button runs no code of its
 * own.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    DismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
