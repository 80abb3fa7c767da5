package com.garrolin.xunyoubao.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.DownloadGame;

/**
 * Handles ApkInstallRunnable's result; obj is the user's DownloadGame record for that APK, if any,
 * and the data's appName names the APK where there is none.
 */
class ApkInstallHandler extends Handler {

    final ApkListAdapter adapter;

    ApkInstallHandler(ApkListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DownloadGame game = (DownloadGame) msg.obj;
        String name = game != null ? game.gameName : msg.getData().getString("appName");
        switch (msg.what) {
            // Only success stores the installed flag; the row was already refreshed by
            // InstalledRefreshRunnable.
            case 1:     //安装成功,在安装线程中已经刷新了界面
                if (game != null) {
                    game.installed = true;
                    adapter.db.update(game);
                }
                Toast.makeText(adapter.context, name + "已安装成功", Toast.LENGTH_SHORT).show();
                break;
            case -3:    //包异常
                Toast.makeText(adapter.context, name + " 安装包异常或不存在", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(adapter.context, name + "安装失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
