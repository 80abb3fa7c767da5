/*
 * Restores the resend-code button when the countdown ends, making it clickable again with its
 * normal label and the home_game_name colour; CountdownRunnable runs it on the UI thread through
 * View.post.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import com.garrolin.xunyoubao.R;

class CountdownFinishRunnable implements Runnable {

    final CountdownRunnable parent;

    CountdownFinishRunnable(CountdownRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.resendCodeBtn.setText("重新发送验证码");
        this.parent.activity.resendCodeBtn.setClickable(true);
        this.parent.activity.resendCodeBtn.setTextColor(this.parent.activity.getResources().getColor(R.color.home_game_name));
    }

}
