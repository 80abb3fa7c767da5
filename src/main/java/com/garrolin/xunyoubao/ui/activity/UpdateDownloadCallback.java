package com.garrolin.xunyoubao.ui.activity;

import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.garrolin.xunyoubao.utils.ApkInstaller;
import com.garrolin.xunyoubao.utils.AppConfig;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class UpdateDownloadCallback extends AjaxCallBack {
    final MainActivity activity;
    final String paths[];

    UpdateDownloadCallback(MainActivity mainactivity, String paths[]) {
        activity = mainactivity;
        this.paths = paths;
    }

    public void installDownloadedApk(File file) {
        super.onSuccess(file);
        // Only an APK of this app's own package goes to the installer, which takes such an update
        // only when it is signed with the same key as the installed app.
        PackageInfo apk = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        if (apk == null || !activity.getPackageName().equals(apk.packageName)) {
            Toast.makeText(activity, "软件更新失败，请尝试访问官网下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "正在安装更新...", Toast.LENGTH_SHORT).show();
        ApkInstaller.installApk(activity, AppConfig.TEMP_DIR + (paths.length > 0 ? paths[paths.length - 1] : "GarroLinBao.apk"));
    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        super.onFailure(throwable, errorNo, strMsg);
        Toast.makeText(activity, "软件更新失败，请尝试访问官网下载", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object obj) {
        installDownloadedApk((File) obj);
    }
}
