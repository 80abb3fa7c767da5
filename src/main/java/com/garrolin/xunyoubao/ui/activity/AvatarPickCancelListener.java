package com.garrolin.xunyoubao.ui.activity;

import android.content.DialogInterface;

class AvatarPickCancelListener
    implements DialogInterface.OnClickListener
{

    final UserInfoActivity activity;

    AvatarPickCancelListener(UserInfoActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Closes the dialog for any button, whatever the value of which.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
