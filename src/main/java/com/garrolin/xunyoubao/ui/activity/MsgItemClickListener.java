package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrolin.xunyoubao.model.SysMessage;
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
     * Rows run in reverse order of messages, so row i maps to index size - 1 - i. With 5 messages,
     * row 0 is index 4.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Only an unread message is written back to the database and triggers a redraw.
        if(!((SysMessage)activity.messages.get(-1 + (activity.messages.size() - i))).isReaded)
        {
            ((SysMessage)activity.messages.get(-1 + (activity.messages.size() - i))).isReaded = true;
            ((GarroLinApplication)activity.getApplication()).db.update(activity.messages.get(-1 + (activity.messages.size() - i)));
            activity.messageAdapter.notifyDataSetChanged();
        }
        activity.messageAdapter.setSelectedPosition(i);
    }
}
