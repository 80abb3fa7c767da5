/*
 * Reports the result of a user info update in UserInfoActivity as a toast. onSuccess casts the
 * reply to String. handleUpdateResponse runs the base handling, parses the reply's status, then
 * reads the NetWorkEntity singleton. It shows a success toast, or a failure toast with the
 * singleton's errmsg on a new line.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;

class UpdateUserInfoCallback extends ToastAjaxCallBack
{

    final UserInfoActivity activity;

    UpdateUserInfoCallback(UserInfoActivity userinfoactivity, Context context)
    {
        super(context);
        activity = userinfoactivity;
    }

    public void handleUpdateResponse(String response)
    {
        super.onSuccess(response);
        ServerDataParser.getInstance().parseStatus(response);
        if(!NetWorkEntity.getInstance().hasError()) {
            Toast.makeText(activity, "\u66F4\u65B0\u6210\u529F", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "\u66F4\u65B0\u5931\u8D25\n" + NetWorkEntity.getInstance().errmsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onFailure(Throwable throwable, int errorNo, String strMsg)
    {
        // A failed request gets only the base class handling, with no extra toast here.
        super.onFailure(throwable, errorNo, strMsg);
    }

    public void onSuccess(Object obj)
    {
        handleUpdateResponse((String)obj);
    }
}
