/*
 * Merges pages of search results into SearchActivity's games list and refreshes its result
 * adapter. After parsing, an error shows a dialog. Otherwise, an empty list or a page adding fewer
 * than ten rows toasts and stops paging, and a first page resets the view. Games then take state
 * from the user's downloaded rows and from the application's live downloads. onStart shows a
 * loading overlay over an empty list, and onFailure records the error on the NetWorkEntity
 * singleton.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.Iterator;
import java.util.List;

/**
 * Handles search results merged into games. Here isLoadMore true means the next page is
 * appended to the existing results.
 */
class SearchResultCallback extends ToastAjaxCallBack
{

    final SearchActivity activity;

    SearchResultCallback(SearchActivity searchactivity, Context context)
    {
        super(context);
        activity = searchactivity;
    }

    public void handleSearchResult(String response)
    {
        int sizeBefore = 0;
        // Base handling runs first, then the overlay is hidden before any parsing.
        super.onSuccess(response);
        activity.loadingLayout.hideLoading();
        // sizeBefore is the size before the merge, and stays 0 for a first page.
        if(activity.isLoadMore)
            sizeBefore = activity.games.size();
        // The list is filled in place, and the netWorkEntity check below decides whether it is
        // shown.
        ServerDataParser.getInstance().parseGameListMerge(response, activity.games, activity.isLoadMore);
        activity.waterFallListView.stopRefresh();
        activity.waterFallListView.stopLoadMore();
        if(activity.netWorkEntity.hasError())
        {
            activity.showMessageDialog("\u7F51\u7EDC\u8BF7\u6C42\u9519\u8BEF\uFF1A\n" + activity.netWorkEntity.errmsg);
        } else {
            // An empty list gives the no-result toast; new rows fewer than ten, as 20 before and
            // 25 after, end paging with an all-loaded toast; no new rows end it with the same
            // toast.
            if(activity.games.size() == 0)
            {
                Toast.makeText(activity, "\u6CA1\u6709\u641C\u7D22\u5230\u6E38\u620F...\u8BF7\u6362\u4E2A\u6761\u4EF6\u8BD5\u8BD5", Toast.LENGTH_SHORT).show();
                activity.waterFallListView.setPullLoadEnable(false);
            } else
            if(sizeBefore != activity.games.size())
            {
                // A page adding ten or more rows leaves paging on and shows no toast.
                if(sizeBefore + 10 > activity.games.size())
                {
                    activity.waterFallListView.setPullLoadEnable(false);
                    Toast.makeText(activity, "\u5DF2\u52A0\u8F7D\u5168\u90E8\u641C\u7D22\u7ED3\u679C", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                activity.waterFallListView.setPullLoadEnable(false);
                Toast.makeText(activity, "\u5DF2\u52A0\u8F7D\u5168\u90E8\u641C\u7D22\u7ED3\u679C", Toast.LENGTH_SHORT).show();
            }
            // The list view is made visible on every reply without error, even an empty one.
            activity.waterFallListView.setVisibility(View.VISIBLE);
            if(activity.isLoadMore)
                activity.waterFallListView.stopLoadMore();
            else
            {
                activity.waterFallListView.stopRefresh();
                // Only a first page clears the adapter, scrolls to the top and stamps the refresh
                // time from the activity's time field, with the month raised from 0-based.
                activity.resultAdapter.clear();
                activity.waterFallListView.scrollToItem(0);
                activity.time.setToNow();
                activity.waterFallListView.setRefreshTime((1 + activity.time.month) + "\u6708" + activity.time.monthDay + "\u65E5 " + activity.time.hour + ":" + activity.time.minute);
            }
            // This user's downloaded rows come from finalDb newest first, and each copies install
            // state and package name onto the first game with its id.
            List<DownloadGame> downloadedRows = activity.finalDb.findAllByWhere(DownloadGame.class, "downloaded=1 and userId=" + activity.user.userid, "downloadedTime DESC");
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

            // Live downloads are applied last, so their progress and install state override the
            // database rows.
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

            // The adapter takes the same list object and redraws.
            activity.resultAdapter.setGames(activity.games);
            activity.resultAdapter.notifyDataSetChanged();
        }
    }

    public void onFailure(Throwable throwable, int errorNo, String strMsg)
    {
        super.onFailure(throwable, errorNo, strMsg);
        activity.loadingLayout.hideLoading();
        // Failure details go to the NetWorkEntity singleton, while the success path reads
        // activity.netWorkEntity.
        NetWorkEntity.getInstance().errcode = errorNo;
        NetWorkEntity.getInstance().errmsg = strMsg + "\n" + throwable.getMessage();
        activity.waterFallListView.stopRefresh();
        activity.waterFallListView.stopLoadMore();
    }

    public void onStart()
    {
        super.onStart();
        // Only an empty list gets the overlay, so paging over existing results keeps them on
        // screen.
        if(activity.games.size() == 0)
        {
            activity.loadingLayout.showLoading();
            activity.loadingLayout.setDescribe("\u6B63\u5728\u52A0\u8F7D...");
        }
    }

    public void onSuccess(Object obj)
    {
        // The reply is cast to String before handling.
        handleSearchResult((String)obj);
    }
}
