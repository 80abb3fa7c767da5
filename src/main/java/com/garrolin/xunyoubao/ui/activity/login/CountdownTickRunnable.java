/*
 * Writes one countdown value into the resend button label on the UI thread.
 */
package com.garrolin.xunyoubao.ui.activity.login;

class CountdownTickRunnable implements Runnable {

    final CountdownRunnable parent;
    /**
     * Captured per tick so each posted runnable keeps its own value, e.g. 59, then 58.
     */
    final int secondsLeft;

    CountdownTickRunnable(CountdownRunnable parent, int secondsLeft) {
        this.parent = parent;
        this.secondsLeft = secondsLeft;
    }

    @Override
    public void run() {
        parent.activity.resendCodeBtn.setText("重新发送验证码（" + secondsLeft + "秒）");
    }

}
