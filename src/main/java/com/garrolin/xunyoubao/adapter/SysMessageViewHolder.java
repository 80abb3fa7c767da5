/*
 * Caches the read icon and the sender, time and content text views of one system-message row, plus
 * the owning SysMessageAdapter.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 系统消息列表
 *
 */
class SysMessageViewHolder {
  ImageView readIcon;
  TextView fromText, timeText, contentText;
  final SysMessageAdapter adapter;

  SysMessageViewHolder(SysMessageAdapter adapter) {
    this.adapter = adapter;
  }
}
