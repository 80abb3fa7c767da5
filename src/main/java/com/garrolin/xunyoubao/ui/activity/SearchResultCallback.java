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
 * Handles search results merged into games. Here isRefresh true means the next page is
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

    public void handleSearchResult(String s)
    {
        int i = 0;
        super.onSuccess(s);
        activity.loadingLayout.hideLoading();
        // i is the size before the merge, and stays 0 for a first page.
        if(activity.isRefresh)
            i = activity.games.size();
        ServerDataParser.getInstance().parseGameListMerge(s, activity.games, activity.isRefresh);
        activity.waterFallListView.stopRefresh();
        activity.waterFallListView.stopLoadMore();
        // On error the adapter is not updated.
        if(activity.netWorkEntity.hasError())
        {
            activity.showMessageDialog((new StringBuilder()).append("\u7F51\u7EDC\u8BF7\u6C42\u9519\u8BEF\uFF1A\n").append(activity.netWorkEntity.errmsg).toString());
        } else {
            // Paging ends in three cases: no results at all, a page adding fewer than 10 rows, or
            // a page adding none.
            if(activity.games.size() == 0)
            {
                Toast.makeText(activity, "\u6CA1\u6709\u641C\u7D22\u5230\u6E38\u620F...\u8BF7\u6362\u4E2A\u6761\u4EF6\u8BD5\u8BD5", Toast.LENGTH_SHORT).show();
                activity.waterFallListView.setPullLoadEnable(false);
            } else
            if(i != activity.games.size())
            {
                // For example, 10 before and 14 after is below 20, so this was the last page.
                int j = i + 10;
                if(j > activity.games.size())
                {
                    activity.waterFallListView.setPullLoadEnable(false);
                    Toast.makeText(activity, "\u5DF2\u52A0\u8F7D\u5168\u90E8\u641C\u7D22\u7ED3\u679C", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                activity.waterFallListView.setPullLoadEnable(false);
                Toast.makeText(activity, "\u5DF2\u52A0\u8F7D\u5168\u90E8\u641C\u7D22\u7ED3\u679C", Toast.LENGTH_SHORT).show();
            }
            activity.waterFallListView.setVisibility(View.VISIBLE);
            // An appended page only stops the footer. A first page clears the adapter, scrolls to
            // the top and stamps the refresh time, with the month 0-based hence the +1.
            if(activity.isRefresh)
                activity.waterFallListView.stopLoadMore();
            else
            {
                activity.waterFallListView.stopRefresh();
                activity.resultAdapter.clear();
                activity.waterFallListView.scrollToItem(0);
                activity.time.setToNow();
                activity.waterFallListView.setRefreshTime((new StringBuilder()).append(1 + activity.time.month).append("\u6708").append(activity.time.monthDay).append("\u65E5 ").append(activity.time.hour).append(":").append(activity.time.minute).toString());
            }
            // The database pass runs first and live downloads second, so live state wins.
            List list = activity.finalDb.findAllByWhere(DownloadGame.class, (new StringBuilder()).append("downloaded=1 and userId=").append(activity.user.userid).toString(), "downloadedTime DESC");
            Iterator iterator;
            if(list != null)
            {
                Iterator iterator1 = list.iterator();
                while(iterator1.hasNext()) 
                {
                    DownloadGame downloadgame1 = (DownloadGame)iterator1.next();
                    Iterator iterator2 = activity.games.iterator();
                    do
                    {
                        if(!iterator2.hasNext())
                            break;
                        Game game1 = (Game)iterator2.next();
                        if(game1.id.equals(downloadgame1.gameId))
                        {
                            game1.hasInstalled = downloadgame1.installed;
                            game1.packageName = downloadgame1.packageName;
                            break;
                        }
                    } while(true);
                }
            }

            for(iterator = ((GarroLinApplication)activity.getApplication()).downloadGames.iterator(); iterator.hasNext();)
            {
                DownloadGame downloadgame = (DownloadGame)iterator.next();
                Iterator iterator3 = activity.games.iterator();
                do
                {
                    if(!iterator3.hasNext())
                        break;
                    Game game = (Game)iterator3.next();
                    if(game.id.equals(downloadgame.gameId))
                    {
                        game.isDownloading = downloadgame.isDownloading;
                        game.count = downloadgame.count;
                        game.current = downloadgame.current;
                        game.hasInstalled = downloadgame.installed;
                        game.packageName = downloadgame.packageName;
                        break;
                    }
                } while(true);
            }

            activity.resultAdapter.setGames(activity.games);
            activity.resultAdapter.notifyDataSetChanged();
        }
    }

    public void onFailure(Throwable throwable, int i, String s)
    {
        super.onFailure(throwable, i, s);
        activity.loadingLayout.hideLoading();
        NetWorkEntity.getInstance().errcode = i;
        // When getMessage() returns null, the text "null" is appended.
        NetWorkEntity.getInstance().errmsg = (new StringBuilder()).append(s).append("\n").append(throwable.getMessage()).toString();
        activity.waterFallListView.stopRefresh();
        activity.waterFallListView.stopLoadMore();
    }

    public void onStart()
    {
        super.onStart();
        if(activity.games.size() == 0)
        {
            activity.loadingLayout.showLoading();
            activity.loadingLayout.setDescribe("\u6B63\u5728\u52A0\u8F7D...");
        }
    }

    public void onSuccess(Object obj)
    {
        handleSearchResult((String)obj);
    }
}
