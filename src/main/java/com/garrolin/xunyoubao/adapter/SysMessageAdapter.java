/*
 * Lists SysMessage entries in the reverse of their list order, so the last element of the list
 * becomes row 0. Each row shows a read or unread icon, the fixed sender label 系统消息 colored by read
 * state, the formatted add time and the content rendered from HTML. Row views are inflated only
 * when no recycled view is passed in and are cached in a SysMessageViewHolder on the row's tag.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.utils.CommonUtils;

import java.util.List;

public class SysMessageAdapter extends BaseAdapter {
  private Context context;
  private List<SysMessage> messages;
  /**
   * Stays -1 until setSelectedPosition is called.
   */
  private int selectedPosition = -1;

  public SysMessageAdapter(Context context, List<SysMessage> messages) {
    this.context = context;
    this.messages = messages;
  }

  public void setSelectedPosition(int pos) {
    selectedPosition = pos;
  }

  @Override
  public int getCount() {
    return this.messages.size();
  }

  @Override
  public Object getItem(int position) {
    // newest message first, as getView shows them
    return this.messages.get(-1 + this.messages.size() - position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // newest message first
    SysMessage message = this.messages.get(-1 + this.messages.size() - position);
    if (convertView == null) {
      SysMessageViewHolder holder = new SysMessageViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.sysmsg_listview_item_layout, null);
      holder.readIcon = ((ImageView) convertView.findViewById(R.id.read_icon_iv));
      holder.fromText = ((TextView) convertView.findViewById(R.id.msg_from_txt));
      holder.timeText = ((TextView) convertView.findViewById(R.id.add_time_txt));
      holder.contentText = ((TextView) convertView.findViewById(R.id.msg_content_txt));
      convertView.setTag(holder);
    }
    SysMessageViewHolder tag = (SysMessageViewHolder) convertView.getTag();
    // Read state picks both the icon and the sender color, so both are set on every bind and
    // recycled rows never keep the previous message's look.
    tag.readIcon.setImageResource(message.isReaded ? R.drawable.readed_bg : R.drawable.unread_bg);
    tag.fromText.setText("系统消息");
    tag.fromText.setTextColor(message.isReaded ? this.context.getResources().getColor(R.color.msg_from_readed) :
        this.context.getResources().getColor(R.color.home_game_name));
    tag.timeText.setText(CommonUtils.formatTime(message.addtime));
    // Html.fromHtml turns the content's markup into styled text, so tags in a message show as
    // formatting and not as literal text.
    tag.contentText.setText(Html.fromHtml(message.content));
    return convertView;
  }
}
