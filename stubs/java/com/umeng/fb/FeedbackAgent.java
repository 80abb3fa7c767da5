// Stand-in for Umeng's FeedbackAgent (user feedback service), written from the app's calls: the
// service is not rebuilt, so sync() does nothing and the feedback screen is a plain box whose
// text is kept on the device (SharedPreferences "feedback": "count" and "feedback0", "feedback1"...).
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
    }

    /** Opens a box to type feedback in; on send, the text is stored on the device. */
    public void startFeedbackActivity() {
        final EditText input = new EditText(context);
        input.setHint("请输入您的意见或建议");
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            SharedPreferences prefs =
                                    context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
                            int count = prefs.getInt("count", 0);
                            prefs.edit().putString("feedback" + count, text)
                                    .putInt("count", count + 1).commit();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
