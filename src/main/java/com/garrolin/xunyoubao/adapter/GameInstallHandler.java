/*
 * Applies an InstallRunnable result on the handler's thread; msg.obj is the Game and msg.what the
 * install code. On success the user's matching download record is marked installed with the
 * package name, and the button switches to open. Any other code returns the button to install.
 */
package com.garrolin.xunyoubao.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;

import java.util.List;

class GameInstallHandler extends Handler {

    final GameAdapter adapter;

    GameInstallHandler(GameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Game game = (Game) msg.obj;
        switch (msg.what) {
            case 1:     //安装成功
                // Matched by game id and current user with quotes doubled; only the first record
                // is updated, and none may exist.
                List<DownloadGame> downloadGames = adapter.db.findAllByWhere(DownloadGame.class, "gameId='" + String.valueOf(game.id).replace("'", "''") + "' and userId=" + adapter.user.userid);
                if (downloadGames.size() > 0) {
                    downloadGames.get(0).installed = true;
                    downloadGames.get(0).packageName = game.packageName;
                    adapter.db.update(downloadGames.get(0));
                }
                // Tag 4 makes the next click launch the app, matching getView's open state.
                adapter.holder.downloadButton.setBackgroundResource(R.drawable.open_btn_bg);
                adapter.holder.downloadButton.setTag(4);
                adapter.holder.progressBar.setVisibility(View.GONE);
                Toast.makeText(adapter.context, game.name + "已安装成功", Toast.LENGTH_SHORT).show();
                break;
            case -3:    //包异常
                adapter.holder.downloadButton.setBackgroundResource(R.drawable.install_apk_btn_bg);
                adapter.holder.downloadButton.setTag(3);
                adapter.holder.progressBar.setVisibility(View.GONE);
                Toast.makeText(adapter.context, game.name + " 安装包异常或不存在", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Every code other than 1 and -3 gets the same button reset as -3.
                adapter.holder.downloadButton.setBackgroundResource(R.drawable.install_apk_btn_bg);
                adapter.holder.downloadButton.setTag(3);
                adapter.holder.progressBar.setVisibility(View.GONE);
                Toast.makeText(adapter.context, game.name + "安装失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
