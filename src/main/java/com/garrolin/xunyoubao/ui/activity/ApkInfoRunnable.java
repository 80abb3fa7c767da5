package com.garrolin.xunyoubao.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.garrolin.xunyoubao.utils.ApkInstaller;
import com.garrolin.xunyoubao.utils.AppConfig;

class ApkInfoRunnable
    implements Runnable
{

    final GameDetailClickListener listener;

    ApkInfoRunnable(GameDetailClickListener gamedetaillistener)
    {
        super();
        listener = gamedetaillistener;
    }

    @Override
    public void run()
    {
        Message message = listener.activity.handler.obtainMessage();
        PackageInfo packageinfo = listener.activity.getPackageManager().getPackageArchiveInfo((new StringBuilder()).append(AppConfig.DOWNLOAD_DIR).append(listener.activity.gameDetail.name).append(".apk").toString(), PackageManager.GET_ACTIVITIES);
        if(packageinfo != null)
        {
            ApplicationInfo applicationinfo = packageinfo.applicationInfo;
            listener.activity.gameDetail.packageName = applicationinfo.packageName;
        }
        message.what = ApkInstaller.install(listener.activity, (new StringBuilder()).append(AppConfig.DOWNLOAD_DIR).append(listener.activity.gameDetail.name).append(".apk").toString());
        message.obj = listener.activity.gameDetail;
        listener.activity.handler.sendMessage(message);
    }
}
