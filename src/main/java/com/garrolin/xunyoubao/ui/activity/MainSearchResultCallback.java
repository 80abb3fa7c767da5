/*
 * Handles search replies for MainActivity by merging each page into the activity's games list and
 * redrawing its adapter. After parsing, an error shows a dialog with networkEntity's message.
 * Otherwise the code decides whether paging goes on, resets the view for a first page, and copies
 * install state from the user's downloaded rows and progress from the application's live
 * downloads. Unlike MainGameListCallback, it removes no rows and hides the overlay without
 * checking userDataReady. Failures are recorded on the NetWorkEntity singleton.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.Iterator;
import java.util.List;

class MainSearchResultCallback extends ToastAjaxCallBack
{

    final MainActivity activity;

    MainSearchResultCallback(MainActivity mainactivity, Context context)
    {
        super(context);
        activity = mainactivity;
    }

    public void handleSearchResult(String response)
    {
        // sizeBefore is the list size before the merge, left at 0 when the list is not being
        // extended.
        int sizeBefore = 0;
        super.onSuccess(response);
        // a screen destroyed while its page loaded (e.g. turned) has no list left to fill
        if(activity.games == null)
            return;
        activity.loadingLayout.hideLoading();
        if(activity.isLoadMore)
            sizeBefore = activity.games.size();
        ServerDataParser.getInstance().parseGameListMerge(response, activity.games, activity.isLoadMore);
        activity.waterfallListView.stopRefresh();
        activity.waterfallListView.stopLoadMore();
        // On error the adapter is not refreshed, so the screen keeps showing what it had.
        if(activity.networkEntity.hasError())
        {
            activity.showMessageDialog("\u7F51\u7EDC\u8BF7\u6C42\u9519\u8BEF\uFF1A\n" + activity.networkEntity.errmsg);
        } else {
            // Any search page adding fewer than ten rows ends paging; a first page of 6 gives 6 <
            // 0 + 10.
            if(activity.games.size() < sizeBefore + 10)
                activity.waterfallListView.setPullLoadEnable(false);
            // A load-more with no new rows toasts a message chosen by whether the list is empty,
            // and a first page that found nothing toasts a different one; both turn paging off.
            if(activity.games.size() == sizeBefore && activity.isLoadMore)
            {
                Toast.makeText(activity, activity.games.size() != 0 ? "\u6CA1\u6709\u66F4\u591A\u6E38\u620F\u4E86\uFF01" : "\u6CA1\u6709\u627E\u5230\u6E38\u620F...", Toast.LENGTH_SHORT).show();
                activity.waterfallListView.setPullLoadEnable(false);
            } else
            if(activity.games.size() == 0)
            {
                Toast.makeText(activity, "\u6CA1\u6709\u641C\u7D22\u5230\u6E38\u620F...\u8BF7\u6362\u4E2A\u6761\u4EF6\u8BD5\u8BD5", Toast.LENGTH_SHORT).show();
                activity.waterfallListView.setPullLoadEnable(false);
            }
            // A first page clears the adapter, scrolls to the top and stamps the refresh time,
            // with the 0-based month raised by one.
            if(!activity.isLoadMore)
            {
                activity.gameAdapter.clear();
                activity.waterfallListView.scrollToItem(0);
                activity.lastTime.setToNow();
                activity.waterfallListView.setRefreshTime((1 + activity.lastTime.month) + "\u6708" + activity.lastTime.monthDay + "\u65E5 " + activity.lastTime.hour + ":" + activity.lastTime.minute);
            }
            // This user's downloaded rows, newest first, are matched by game id; only install
            // state and package name are copied, and the first match ends the inner loop.
            List<DownloadGame> downloadedRows = activity.db.findAllByWhere(DownloadGame.class, "downloaded=1 and userId=" + activity.user.userid, "downloadedTime DESC");
            if(downloadedRows != null)
            {
                Iterator<DownloadGame> rowIterator = downloadedRows.iterator();
                while(rowIterator.hasNext()) 
                {
                    DownloadGame downloadedRow = rowIterator.next();
                    Iterator<Game> gameIterator = activity.games.iterator();
                    do
                    {
                        if(!gameIterator.hasNext())
                            break;
                        Game listedGame = gameIterator.next();
                        if(listedGame.id.equals(downloadedRow.gameId))
                        {
                            listedGame.hasInstalled = downloadedRow.installed;
                            listedGame.packageName = downloadedRow.packageName;
                            break;
                        }
                    } while(true);
                }
            }

            // Live downloads are applied after the database rows, so their progress and install
            // state win.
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

            // The adapter takes the same list object and is redrawn only on the success path.
            activity.gameAdapter.setGames(activity.games);
            activity.gameAdapter.notifyDataSetChanged();
        }
    }

    public void onFailure(Throwable throwable, int errorNo, String strMsg)
    {
        super.onFailure(throwable, errorNo, strMsg);
        activity.loadingLayout.hideLoading();
        // Failure details go to the NetWorkEntity singleton, while the success path reads
        // activity.networkEntity.
        NetWorkEntity.getInstance().errcode = errorNo;
        NetWorkEntity.getInstance().errmsg = strMsg + "\n" + throwable.getMessage();
        activity.waterfallListView.stopRefresh();
        activity.waterfallListView.stopLoadMore();
    }

    public void onStart()
    {
        super.onStart();
        // The overlay shows only over a non-null, empty list, so paging over existing rows keeps
        // them on screen.
        if(activity.games != null && activity.games.size() == 0)
        {
            activity.loadingLayout.showLoading();
            activity.loadingLayout.setDescribe("\u6B63\u5728\u52A0\u8F7D...");
        }
    }

    public void onSuccess(Object obj)
    {
        // The reply is cast to String and handled by handleSearchResult.
        handleSearchResult((String)obj);
    }
}
