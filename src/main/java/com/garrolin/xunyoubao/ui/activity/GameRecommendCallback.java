/*
 * Filters the recommended-games reply for MainActivity. It parses the reply into pendingGames,
 * drops games this user has downloaded or whose id appears in the installed-package text, and asks
 * for a bigger page when fewer than four are left. It shows the new-games icon when one of the
 * first four ids is missing from topGameIds.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GameRecommendCallback extends ToastAjaxCallBack {
    final MainActivity activity;

    GameRecommendCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * The base class's onSuccess runs first with the same text, then this filtering begins.
     */
    public void onRecommendLoaded(String result) {
        super.onSuccess(result);
        if (activity.pendingGames == null)
            activity.pendingGames = new ArrayList<Game>();
        ServerDataParser.getInstance().parseGameListMerge(result, activity.pendingGames, false);
        activity.db.findAllByWhere(DownloadGame.class, "downloaded=1 and userId=" + activity.user.userid, "downloadedTime DESC");
        // drop games that were already downloaded
        for (int i = 0; i < activity.pendingGames.size(); i++) {
            // One query runs per listed game, and quotes in the id are doubled so it stays a
            // single SQL string literal.
            List<DownloadGame> list = activity.db.findAllByWhere(DownloadGame.class, "downloaded=1 and gameId='" + String.valueOf(activity.pendingGames.get(i).id).replace("'", "''") + "' and userId=" + activity.user.userid);
            if (list.size() > 0) {
                activity.pendingGames.remove(activity.pendingGames.get(i));
                // Stepping back keeps the loop on the game that slid into index i: removing index
                // 2 moves index 3 there, and i++ then visits index 2 again.
                i--;
            }
        }

        // drop games whose package is installed locally
        if (((GarroLinApplication) activity.getApplication()).localPackages != null) {
            // The installed packages are searched as one string, so a game is dropped when its id
            // occurs anywhere in that text.
            String packages = ((GarroLinApplication) activity.getApplication()).localPackages.toString();
            if (!"".equals(packages)) {
                int j = 0;
                while (j < activity.pendingGames.size()) {
                    if (packages.contains(activity.pendingGames.get(j).id)) {
                        activity.pendingGames.remove(activity.pendingGames.get(j));
                        j--;
                    }
                    j++;
                }
            }
        }
        // too few left: request a larger page
        if (activity.pendingGames.size() < 4) {
            // Each shortfall widens the request by four, so an itemCount of 8 asks for 12. The new
            // size is saved in preferences.
            activity.itemCount = activity.itemCount + 4;
            ApiClient.getInstance().getRecommendGames(activity.user.userid, activity.itemCount, 0, activity.recommendCheckCallback);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("checkRcommentListPageSize", activity.itemCount).commit();
        }
        // show the "new" icon if one of the first four games is not known yet
        if (activity.topGameIds != null && activity.pendingGames != null) {
            // Only the first four games are checked, or fewer when the list is shorter.
            for (int k = 0; k < 4; k++) {
                if (activity.pendingGames.size() > k) {
                    Iterator<String> iterator = activity.topGameIds.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        String knownId = iterator.next();
                        // isLoading serves as a found flag. The loop stops at the first known id
                        // equal to this game's id, or ends false when none match. An empty
                        // topGameIds leaves the flag's previous value.
                        activity.isLoading = activity.pendingGames.get(k).id.equals(knownId);
                    } while (!activity.isLoading);
                    if (!activity.isLoading) {
                        activity.isLoading = true;
                        activity.haveNewIcon.setVisibility(View.VISIBLE);
                        // Returning leaves isLoading true and skips the remaining games.
                        return;
                    }
                }
            }
            // nothing new: the search above leaves the flag set, which would stop the next check
            activity.isLoading = false;

        }
    }

    @Override
    public void onSuccess(Object result) {
        // The reply must be a String, or the cast throws.
        onRecommendLoaded((String) result);
    }
}
