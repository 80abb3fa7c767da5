/*
 * Handles a tap on an APK row: an installed package is launched through its launch intent, and an
 * uninstalled one is installed on a new background thread through ApkInstallRunnable.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.ApkInfo;

class ApkItemClickListener implements View.OnClickListener {

    final ApkListAdapter adapter;
    final ApkInfo info;

    ApkItemClickListener(ApkListAdapter adapter, ApkInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        //先判断是否已经安装，如果已经安装则起动应用程序
        if (info.isInstalled) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which leads to the toast below.
            Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(info.packageName);
            if (intent != null) {
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(adapter.context, "没有找到 " + info.appName + " 请尝试重新安装", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(adapter.context, "正在安装 " + info.appName, Toast.LENGTH_SHORT).show();
            new Thread(new ApkInstallRunnable(this)).start();
        }
    }
}
