/*
 * Marks a tapped message as read and moves the selection highlight to its row in
 * MsgManageActivity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrolin.xunyoubao.utils.GarroLinApplication;

class MsgItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MsgManageActivity activity;

    MsgItemClickListener(MsgManageActivity msgmanageactivity)
    {
        super();
        activity = msgmanageactivity;
    }

    /**
     * Rows run in reverse order of messages, so row position maps to index size - 1 - position.
     * With 5 messages, row 0 is index 4.
     */
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // An unread message is flagged, saved through the application's database and the adapter
        // redrawn; a message already read skips all three, so each message is written at most once
        // here.
        if(!activity.messages.get(activity.messages.size() - 1 - position).isReaded)
        {
            activity.messages.get(activity.messages.size() - 1 - position).isReaded = true;
            ((GarroLinApplication)activity.getApplication()).db.update(activity.messages.get(activity.messages.size() - 1 - position));
            activity.messageAdapter.notifyDataSetChanged();
        }
        // The selection uses the row position, not the message index.
        activity.messageAdapter.setSelectedPosition(position);
    }
}
