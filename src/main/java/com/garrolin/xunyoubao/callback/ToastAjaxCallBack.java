package com.garrolin.xunyoubao.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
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
        // 本应用的进程（任务列表只列出本应用自己的任务）
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        for (int i = 0; processList != null && i < processList.size(); i++) {
            // 应用程序有界面显示在前台
            if (processList.get(i).pid == Process.myPid()) {
                return processList.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        if (strMsg != null && strMsg.contains("unknownHost")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // 移动网络和wifi都未连接时，仅在应用处于前台时提示
            if ((mobileNetInfo == null || !mobileNetInfo.isConnected())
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
