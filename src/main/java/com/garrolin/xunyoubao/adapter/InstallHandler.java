/*
 * Reacts to install results for a game on the handler's thread. A msg.what of 1 marks the game
 * installed in the database and in memory; -3 and every other value only redraw and show a failure
 * toast. msg.obj must be the Game concerned.
 */
package com.garrolin.xunyoubao.adapter;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;

import java.util.List;

class InstallHandler extends Handler {
    final FavoriteAdapter adapter;

    InstallHandler(FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Game game = (Game) msg.obj;
        switch (msg.what) {
            case 1:
                // Looks up this user's download row for the game, with the id SQL-escaped before
                // it goes into the where clause.
                List<DownloadGame> downloadGames = adapter.db.findAllByWhere(DownloadGame.class, "gameId=" + DatabaseUtils.sqlEscapeString(String.valueOf(game.id)) + " and userId=" + adapter.user.userid);
                // Only the first match is marked installed; with no row, only the in-memory game
                // changes.
                if (downloadGames.size() > 0) {
                    downloadGames.get(0).installed = true;
                    adapter.db.update(downloadGames.get(0));
                }
                // The game's own row is drawn again as installed: open, with no progress ring.
                game.hasInstalled = true;
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, game.name + "已安装成功", Toast.LENGTH_SHORT).show();
                break;
            // Any code other than 1 and -3 lands here; placing default before case -3 does not
            // change matching.
            default:
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, game.name + "安装失败", Toast.LENGTH_SHORT).show();
                break;
            case -3:
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, game.name + " 安装包异常或不存在", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
