package com.garrolin.xunyoubao.ui.view.wheel.scroll;

import android.view.View;

/**
 * Scrolling listener interface.
 */
public interface ScrollListener {
  /**
   * Callback method to be invoked when the view has scrolled.
   */
  void onScrolled(View view);
}
