package com.garrolin.xunyoubao.ui.view.waterfalllistview;

/**
 * The same callbacks as XListViewListener under a second name.
 */
public interface WaterFallListViewListener extends XListViewListener {
}
