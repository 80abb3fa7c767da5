/*
 * Runs the resend countdown on a worker thread and posts each label change to the button's UI
 * thread, because views may only be touched there.
 */
package com.garrolin.xunyoubao.ui.activity.login;

class CountdownRunnable implements Runnable {

    final SetPwdActivity activity;

    CountdownRunnable(SetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // second runs from 59 down to 0, giving 60 ticks about one second apart; the restore step
        // is posted after the last sleep, roughly 60 s after start.
        for (int second = 59; second >= 0; second--) {
            activity.resendCodeBtn.post(new CountdownTickRunnable(this, second));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.resendCodeBtn.post(new CountdownFinishRunnable(this));
    }

}
