package com.garrolin.xunyoubao.ui.activity;

import android.content.DialogInterface;

class AvatarPickCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final UserInfoActivity activity;

    AvatarPickCancelListener(UserInfoActivity userinfoactivity)
    {
        super();
        activity = userinfoactivity;
    }

    /**
     * Closes the dialog for any button, whatever i holds.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
