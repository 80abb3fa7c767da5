/*
 * Adds toast messages on network failures to the afinal request callback, leaving success handling
 * to subclasses. On failure it runs the base handler first and then looks at the message. A
 * message containing "unknownHost" leads to a check of the mobile and Wi-Fi networks, and a
 * no-network toast appears only when neither is connected. Any other failure shows a generic toast
 * with the message appended. Every toast is shown only while the app is in the foreground.
 */
package com.garrolin.xunyoubao.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garrolin.xunyoubao.receiver.ConnectionChangeReceiver;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class ToastAjaxCallBack<T> extends AjaxCallBack<T> {

    /**
     * Used both to look up the connectivity service and as the context for toasts.
     */
    private Context context;

    protected ToastAjaxCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // An unknownHost failure while either network is connected falls through without any
        // toast.
        if (strMsg != null && strMsg.contains("unknownHost")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either lookup may return null, and null counts as not connected in the test below.
            NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // 移动网络和wifi都未连接时，仅在应用处于前台时提示
            if ((mobileNetInfo == null || !mobileNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                if (ConnectionChangeReceiver.isAppForeground(context))
                    Toast.makeText(context, "当前没有可用网络，请检查网络连接状态", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 仅在应用处于前台时提示
            if (ConnectionChangeReceiver.isAppForeground(context))
                Toast.makeText(context, "网络环境较差，数据加载失败 \n" + strMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
