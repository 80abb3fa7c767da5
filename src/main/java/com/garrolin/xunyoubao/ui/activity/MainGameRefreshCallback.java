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

/**
 * Same merge as MainGameListCallback, with three differences: it shows a dialog on error, applies
 * the 10-row rule in every category and never removes downloaded games.
 */
class MainGameRefreshCallback extends ToastAjaxCallBack
{

    final MainActivity activity;

    MainGameRefreshCallback(MainActivity mainactivity, Context context)
    {
        super(context);
        activity = mainactivity;
    }

    public void handleGameRefresh(String s)
    {
        // i is the list size before the merge, left at 0 when the list is not being extended.
        int i = 0;
        super.onSuccess(s);
        // a screen destroyed while its page loaded (e.g. turned) has no list left to fill
        if(activity.games == null)
            return;
        activity.loadingLayout.hideLoading();
        if(activity.isLoadMore)
            i = activity.games.size();
        ServerDataParser.getInstance().parseGameListMerge(s, activity.games, activity.isLoadMore);
        activity.waterfallListView.stopRefresh();
        activity.waterfallListView.stopLoadMore();
        // On error the adapter is not touched, so the view keeps showing its previous items.
        if(activity.networkEntity.hasError())
        {
            activity.showMessageDialog((new StringBuilder()).append("\u7F51\u7EDC\u8BF7\u6C42\u9519\u8BEF\uFF1A\n").append(activity.networkEntity.errmsg).toString());
        } else {
            // A page with fewer than 10 new rows ends paging. For example, 10 before and 15 after
            // is below 20.
            if(activity.games.size() < i + 10)
                activity.waterfallListView.setPullLoadEnable(false);
            // An empty load-more picks its message by whether the list holds anything at all. A
            // first page that comes back empty gets its own message.
            if(activity.games.size() == i && activity.isLoadMore)
            {
                Toast.makeText(activity, activity.games.size() != 0 ? "\u6CA1\u6709\u66F4\u591A\u6E38\u620F\u4E86\uFF01" : "\u6CA1\u6709\u627E\u5230\u6E38\u620F...", Toast.LENGTH_SHORT).show();
                activity.waterfallListView.setPullLoadEnable(false);
            } else
            if(activity.games.size() == 0)
            {
                Toast.makeText(activity, "\u6CA1\u6709\u641C\u7D22\u5230\u6E38\u620F...\u8BF7\u6362\u4E2A\u6761\u4EF6\u8BD5\u8BD5", Toast.LENGTH_SHORT).show();
                activity.waterfallListView.setPullLoadEnable(false);
            }
            if(!activity.isLoadMore)
            {
                activity.gameAdapter.clear();
                activity.waterfallListView.scrollToItem(0);
                activity.lastTime.setToNow();
                // The month is 0-based, hence the +1.
                activity.waterfallListView.setRefreshTime((new StringBuilder()).append(1 + activity.lastTime.month).append("\u6708").append(activity.lastTime.monthDay).append("\u65E5 ").append(activity.lastTime.hour).append(":").append(activity.lastTime.minute).toString());
            }
            // The database pass runs first and live downloads second, so live state wins.
            List list = activity.db.findAllByWhere(DownloadGame.class, (new StringBuilder()).append("downloaded=1 and userId=").append(activity.user.userid).toString(), "downloadedTime DESC");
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

            activity.gameAdapter.setGames(activity.games);
            activity.gameAdapter.notifyDataSetChanged();
        }
    }

    public void onFailure(Throwable throwable, int i, String s)
    {
        super.onFailure(throwable, i, s);
        activity.loadingLayout.hideLoading();
        // Failure details go to the NetWorkEntity singleton.
        NetWorkEntity.getInstance().errcode = i;
        NetWorkEntity.getInstance().errmsg = (new StringBuilder()).append(s).append("\n").append(throwable.getMessage()).toString();
        activity.waterfallListView.stopRefresh();
        activity.waterfallListView.stopLoadMore();
    }

    public void onStart()
    {
        super.onStart();
        if(activity.games != null && activity.games.size() == 0)
        {
            activity.loadingLayout.showLoading();
            activity.loadingLayout.setDescribe("\u6B63\u5728\u52A0\u8F7D...");
        }
    }

    public void onSuccess(Object obj)
    {
        handleGameRefresh((String)obj);
    }
}
