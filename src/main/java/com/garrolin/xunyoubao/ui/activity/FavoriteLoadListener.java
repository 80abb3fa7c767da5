/*
 * After the favorites list loads, merges each favorite game's download and install state from two
 * sources before showing the list. The current user's stored records give the installed flag and
 * package name, and games with no record are reset to not downloading, zero progress and not
 * installed. The application's in-memory downloadGames then overrides those fields for matching
 * games, so live progress takes precedence over stored state. Finally the count header and adapter
 * are set.
 */
package com.garrolin.xunyoubao.ui.activity;

import com.garrolin.xunyoubao.callback.SimpleCallback;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.HashMap;
import java.util.List;

class FavoriteLoadListener implements SimpleCallback {

    final FavoriteManageActivity activity;

    FavoriteLoadListener(FavoriteManageActivity activity) {
        this.activity = activity;
    }

    public void onComplete() {
        // Keyed by gameId, so if two rows share an id the later row replaces the earlier one.
        HashMap<String, DownloadGame> gameMap = new HashMap<String, DownloadGame>();
        List<DownloadGame> dbGames = activity.database.findAllByWhere(DownloadGame.class, "userId=" + activity.user.userid);
        for (DownloadGame dg : dbGames) {
            gameMap.put(dg.gameId, dg);
        }

        for (Game game : activity.favoriteGames) {
            if (!gameMap.containsKey(game.id)) {
                game.isDownloading = false;
                game.count = 0;
                game.current = 0;
                game.hasInstalled = false;
                game.packageName = "";
            } else {
                game.hasInstalled = gameMap.get(game.id).installed;
                game.packageName = gameMap.get(game.id).packageName;
            }
        }

        for (DownloadGame dg : ((GarroLinApplication) activity.getApplication()).downloadGames) {
            for (Game game : activity.favoriteGames) {
                if (game.id.equals(dg.gameId)) {
                    game.isDownloading = dg.isDownloading;
                    game.count = dg.count;
                    game.current = dg.current;
                    game.hasInstalled = dg.installed;
                    game.packageName = dg.packageName;
                    // break stops at the first favorite with that id, so a duplicate favorite
                    // keeps the state from the stored pass.
                    break;
                }
            }
        }

        activity.favoriteCountText.setText("共有收藏（" + activity.favoriteGames.size() + "）");
        activity.favoritesListView.setAdapter(activity.adapter);
    }
}
