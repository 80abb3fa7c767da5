package com.garrolin.xunyoubao.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class ToastAjaxCallBack<T> extends AjaxCallBack<T> {

    private Context context;

    protected ToastAjaxCallBack(Context context) {
        this.context = context;
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取最近启动任务
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = taskList.get(0);

        // 应用程序位于堆栈的顶层
        String topActivityPackageName = info.topActivity.getPackageName();
        if (!TextUtils.isEmpty(topActivityPackageName)
                && topActivityPackageName.equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        if (strMsg != null && strMsg.contains("unknownHost")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // 移动网络和wifi都未连接时，仅在应用处于前台时提示
            if ((activeNetInfo == null || !activeNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                if (isRunningForeground(context))
                    Toast.makeText(context, "当前没有可用网络，请检查网络连接状态", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 仅在应用处于前台时提示
            if (isRunningForeground(context))
                Toast.makeText(context, "网络环境较差，数据加载失败 \n" + strMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
