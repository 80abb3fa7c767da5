/*
 * Installs a favorite game's downloaded file off the calling thread and reports back: the install
 * result becomes msg.what, the Game becomes msg.obj, and the message goes to the adapter's
 * handler. The path is DOWNLOAD_DIR plus the game name plus ".apk", so a game named Foo maps to
 * DOWNLOAD_DIR + "Foo.apk".
 */
package com.garrolin.xunyoubao.adapter;

import android.os.Message;

import com.garrolin.xunyoubao.utils.ApkInstaller;
import com.garrolin.xunyoubao.utils.AppConfig;

class FavoriteInstallRunnable implements Runnable {
  final FavoriteDownloadClickListener listener;

  FavoriteInstallRunnable(FavoriteDownloadClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    Message msg = this.listener.adapter.handler.obtainMessage();
    msg.what = ApkInstaller.installApk(this.listener.adapter.context,
        AppConfig.DOWNLOAD_DIR + this.listener.game.name + ".apk");
    msg.obj = this.listener.game;
    this.listener.adapter.handler.sendMessage(msg);
  }
}
