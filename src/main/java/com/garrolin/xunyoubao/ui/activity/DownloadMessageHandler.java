/*
 * Receives install results on the handler's thread and reports them by toast. A what of -3 means a
 * bad or missing package, 1 means success, and any other value means failure. On success it marks
 * the current user's stored record for that game installed and redraws both the task list and the
 * downloaded records.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.DownloadGame;

import java.util.List;

class DownloadMessageHandler extends Handler {

    final DownloadManageActivity activity;

    DownloadMessageHandler(DownloadManageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // msg.obj must be a DownloadGame for every code, since each toast reads gameName.
        DownloadGame game = (DownloadGame) msg.obj;
        switch (msg.what) {
            case -3:
                Toast.makeText(activity, game.gameName + " 安装包异常或不存在", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // sqlEscapeString quotes the game id for the where clause, while userid is
                // inserted as is.
                List<DownloadGame> gameList = activity.database.findAllByWhere(DownloadGame.class, "gameId=" + DatabaseUtils.sqlEscapeString(game.gameId) + " and userId=" + activity.user.userid);
                // If no row is stored, the database stays unchanged but both lists are still
                // redrawn.
                if (gameList.size() > 0) {
                    gameList.get(0).installed = true;
                    activity.database.update(gameList.get(0));
                }
                activity.showDownloadingTasks();
                activity.showDownloadedRecords();
                Toast.makeText(activity, game.gameName + "已安装成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, game.gameName + "安装失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
