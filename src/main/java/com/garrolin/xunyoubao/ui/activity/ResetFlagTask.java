/*
 * Clears the static MainActivity.exitPending flag when its timer fires, so the flag lasts only
 * until this task runs.
 */
package com.garrolin.xunyoubao.ui.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask
{

    final MainActivity activity;

    ResetFlagTask(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public void run()
    {
        MainActivity.exitPending = false;
    }
}
