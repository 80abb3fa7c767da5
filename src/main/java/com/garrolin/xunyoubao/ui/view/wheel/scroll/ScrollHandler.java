/*
 * Turns message codes posted to this handler into calls on a ScrollableView, on the handler's
 * looper thread: 1 starts the next step and 2 continues the running scroll.
 */
package com.garrolin.xunyoubao.ui.view.wheel.scroll;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
  private final ScrollableView scrollableView;

  ScrollHandler(ScrollableView scrollView) {
    this.scrollableView = scrollView;
  }

  @Override
  public void handleMessage(Message msg) {
    
    switch (msg.what) {
    case 1:
      scrollableView.startNextStep();
      break;

    case 2:
      scrollableView.scrolling();
    default:
      break;
    }
  }

}
