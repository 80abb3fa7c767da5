/*
 * Loads pages of the main game list and merges them into MainActivity's games list, which its
 * adapter and list view share. After parsing, a reply without error resets the view for a first
 * page and decides whether paging goes on. It then drops or annotates games from the user's
 * downloaded rows, and in category 0 removes games whose id appears in the application's local
 * package text. Live downloads copy their progress in before the adapter is redrawn, and category
 * 0 then rebuilds topGameIds and restarts the refresh timer. Failures store the error on the
 * activity's networkEntity and stop the list spinners.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MainGameListCallback extends ToastAjaxCallBack
{

    final MainActivity activity;

    MainGameListCallback(MainActivity mainactivity, Context context)
    {
        super(context);
        activity = mainactivity;
    }

    public void handleGameListPage(String response)
    {
        // sizeBefore keeps the list size from before the merge. After parsing, games.size() -
        // sizeBefore is the number of new rows. On a full reload sizeBefore stays 0.
        int sizeBefore = 0;
        super.onSuccess(response);
        // a screen destroyed while its page loaded (e.g. turned) has no list left to fill
        if(activity.games == null)
            return;
        // The loading overlay is hidden only once AppConfig.userDataReady is set; before that it
        // stays up.
        if(AppConfig.userDataReady)
            activity.loadingLayout.hideLoading();
        if(activity.isLoadMore)
            sizeBefore = activity.games.size();
        // The parser writes into activity.games in place, and the networkEntity check below
        // decides whether the merged list is used.
        ServerDataParser.getInstance().parseGameListMerge(response, activity.games, activity.isLoadMore);
        // Both spinners stop whatever the outcome, so neither a pull-to-refresh nor a load-more
        // keeps spinning after a reply.
        activity.waterfallListView.stopRefresh();
        activity.waterfallListView.stopLoadMore();
        if(!activity.networkEntity.hasError()) {
            // A first page clears the adapter, scrolls to the top and stamps the refresh time; the
            // month field counts from 0, hence the + 1.
            if(!activity.isLoadMore) {
                activity.gameAdapter.clear();
                activity.waterfallListView.scrollToItem(0);
                activity.lastTime.setToNow();
                activity.waterfallListView.setRefreshTime((1 + activity.lastTime.month) + "\u6708" + activity.lastTime.monthDay + "\u65E5 " + activity.lastTime.hour + ":" + activity.lastTime.minute);
            }
            // Outside category 0, fewer than ten new rows ends paging; 20 rows before and 27 after
            // gives 27 < 30, so pull-to-load is switched off.
            if(activity.categoryId != 0 && activity.games.size() < sizeBefore + 10)
                activity.waterfallListView.setPullLoadEnable(false);
            // A load-more that adds no rows also ends paging, with a short toast.
            if(activity.games.size() == sizeBefore && activity.isLoadMore) {
                Toast.makeText(activity, "\u6CA1\u6709\u66F4\u591A\u6E38\u620F\u4E86\uFF01", Toast.LENGTH_SHORT).show();
                activity.waterfallListView.setPullLoadEnable(false);
            }
            // Downloaded rows for this user come from the local database, newest first by
            // downloadedTime.
            List<DownloadGame> downloadedRows = activity.db.findAllByWhere(DownloadGame.class, "downloaded=1 and userId=" + activity.user.userid, "downloadedTime DESC");
            if(downloadedRows != null)
            {
                Iterator<DownloadGame> rowIterator = downloadedRows.iterator();
                while(rowIterator.hasNext()) 
                {
                    DownloadGame downloadedRow = rowIterator.next();
                    Iterator<Game> gameIterator = activity.games.iterator();
                    // The inner loop stops at the first id match, so each row touches at most one
                    // game; stopping right away also means the iterator is never advanced after
                    // the list is changed.
                    do
                    {
                        if(!gameIterator.hasNext())
                            break;
                        Game listedGame = gameIterator.next();
                        // The else pairs with the inner if: on a match, category 0 removes the
                        // game, and any other category copies its installed flag and package name.
                        if(listedGame.id.equals(downloadedRow.gameId))
                            if(activity.categoryId == 0)
                            {
                                activity.games.remove(listedGame);
                                break;
                            } else
                            {
                                listedGame.hasInstalled = downloadedRow.installed;
                                listedGame.packageName = downloadedRow.packageName;
                                break;
                            }
                    } while(true);
                }
            }
            if(activity.categoryId == 0 && ((GarroLinApplication)activity.getApplication()).localPackages != null)
            {
                String packagesText = ((GarroLinApplication)activity.getApplication()).localPackages.toString();
                if(!"".equals(packagesText))
                {
                    // index only advances when nothing was removed at this position
                    int j = 0;
                    while(j < activity.games.size())
                    {
                        // A match is a substring test of the game id against the whole package
                        // text.
                        if(packagesText.contains(activity.games.get(j).id))
                        {
                            activity.games.remove(activity.games.get(j));
                            continue;
                        }
                        j++;
                    }
                }
            }
            // Live downloads held by the application overwrite progress, install state and package
            // name on the game with the same id, so running downloads show on the list.
            for(Iterator<DownloadGame> liveIterator = ((GarroLinApplication)activity.getApplication()).downloadGames.iterator(); liveIterator.hasNext();)
            {
                DownloadGame liveDownload = liveIterator.next();
                Iterator<Game> gameIterator = activity.games.iterator();
                do
                {
                    if(!gameIterator.hasNext())
                        break;
                    Game game = gameIterator.next();
                    if(game.id.equals(liveDownload.gameId))
                    {
                        game.isDownloading = liveDownload.isDownloading;
                        game.count = liveDownload.count;
                        game.current = liveDownload.current;
                        game.hasInstalled = liveDownload.installed;
                        game.packageName = liveDownload.packageName;
                        break;
                    }
                } while(true);
            }

            // The adapter is handed the same list object and told to redraw.
            activity.gameAdapter.setGames(activity.games);
            activity.gameAdapter.notifyDataSetChanged();
            if(activity.categoryId == 0)
            {
                // topGameIds is created on first use and rebuilt from scratch on each category 0
                // page.
                if(activity.topGameIds == null)
                    activity.topGameIds = new ArrayList<String>();
                activity.topGameIds.clear();
                // topGameIds takes the ids of at most the first four games, or fewer when the
                // list is shorter.
                for(int k = 0; k < 4 && k < activity.games.size(); k++)
                {
                    activity.topGameIds.add(activity.games.get(k).id);
                    // These two lines run only when at least one game is listed; isLoading is
                    // cleared again after the loop either way.
                    activity.isLoading = false;
                    activity.haveNewIcon.setVisibility(View.GONE);
                }

                activity.isLoading = false;
                // isLoading must be false before the timer starts, because a RecommendCheckTask
                // that finds it set cancels refreshTimer instead of checking.
                activity.startRefreshTimer();
            }
        }
    }

    public void onFailure(Throwable throwable, int errorNo, String strMsg)
    {
        // On failure the overlay follows the same userDataReady rule as on success, and errmsg
        // joins strMsg and the throwable's message on two lines.
        super.onFailure(throwable, errorNo, strMsg);
        if(AppConfig.userDataReady)
            activity.loadingLayout.hideLoading();
        activity.networkEntity.errcode = errorNo;
        activity.networkEntity.errmsg = strMsg + "\n" + throwable.getMessage();
        activity.waterfallListView.stopRefresh();
        activity.waterfallListView.stopLoadMore();
    }

    public void onStart()
    {
        super.onStart();
        // The overlay shows only over an empty list, so a refresh or load-more over existing rows
        // keeps them visible.
        if(activity.games != null && activity.games.size() == 0)
        {
            activity.loadingLayout.showLoading();
            activity.loadingLayout.setDescribe("\u6B63\u5728\u52A0\u8F7D...");
        }
    }

    public void onSuccess(Object obj)
    {
        // The reply is cast to String, and the list handling lives in handleGameListPage.
        handleGameListPage((String)obj);
    }
}
