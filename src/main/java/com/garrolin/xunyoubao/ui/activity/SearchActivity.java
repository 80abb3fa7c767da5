/*
 * Game search screen: typed text, or a ready-made condition from the launching intent, becomes a
 * SQL-like name filter. That filter is sent to the server page by page through ApiClient, and the
 * results show in a waterfall list with pull-to-refresh and load-more. Search responses come back
 * through a callback object built with this activity. While the screen is resumed it listens for
 * download broadcasts and updates each listed game's download and install state. On resume it also
 * rebuilds that state from the local database and the application's in-memory download list.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.GameAdapter;
import com.garrolin.xunyoubao.adapter.GameHolder;
import com.garrolin.xunyoubao.adapter.SearchTipsAdapter;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.view.LoadingLayout;
import com.garrolin.xunyoubao.ui.view.waterfalllistview.WaterFallListView;
import com.garrolin.xunyoubao.ui.view.waterfalllistview.WaterFallListViewListener;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 游戏搜索页面
 */
public class SearchActivity extends BaseActivity implements WaterFallListViewListener {

    @ViewInject(id = R.id.waterfall_listview)
    public WaterFallListView waterFallListView;
    GameAdapter resultAdapter = null;

    @ViewInject(click = "clickListener", id = R.id.search_layout)
    private LinearLayout searchLayout;
    @ViewInject(click = "clickListener", id = R.id.search_btn)
    private Button searchButton;
    @ViewInject(id = R.id.search_etxt)
    EditText searchEditText;
    @ViewInject(id = R.id.loading_layout)
    LoadingLayout loadingLayout;
    @ViewInject(click = "clickListener", id = R.id.back_layout)
    private LinearLayout backLayout;
    @ViewInject(click = "clickListener", id = R.id.back_btn)
    private Button backButton;
    @ViewInject(id = R.id.title_txt)
    private TextView titleText;

    @ViewInject(id = R.id.search_tips_listview)
    ListView tipsListView;
    SearchTipsAdapter tipsAdapter;

    List<Game> games;
    List<Game> tipGames;
    public HashMap<String, GameHolder> gameAdapterMap;

    Time time;
    NetWorkEntity netWorkEntity;
    User user;
    FinalDb finalDb;

    /**
     * Registered in onResume and unregistered in onPause, so it receives download broadcasts only
     * while the screen is in the foreground.
     */
    public BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);


    /**
     * 搜索条件
     */
    public String searchWord = "";
    /**
     * Zero-based page index sent with a page size of 10; reset to 0 by every fresh search or
     * refresh and incremented by onLoadMore.
     */
    int pageIndex = 0;
    /**
     * Cleared before every fresh search or refresh and set only by onLoadMore, so it tells whether
     * the pending request is for an extra page.
     */
    public boolean isLoadMore = true;

    /**
     * Both callbacks hold this activity; every request made by search reports to searchCallBack.
     */
    AjaxCallBack<String> searchCallBack = new SearchResultCallback(this, this);
    AjaxCallBack<String> tipsCallBack = new SearchSuggestCallback(this, this);

    /**
     * 真正的顶级搜索方法
     * 将完整的搜索条件传入，进行搜索
     */
    final void search(String searchWord){
        // Empty input still produces the wrapped condition name like '%%', so that exact string
        // means nothing was typed and only a toast is shown; a plain empty string sends nothing at
        // all.
        if("name like '%%'".equals(searchWord)){
            Toast.makeText(SearchActivity.this,"请先输入搜索关键字",Toast.LENGTH_SHORT).show();
        }else if(!"".equals(searchWord)){
            waterFallListView.setPullLoadEnable(true);
            // Fetches page pageIndex, 10 games per page, for the current user.
            ApiClient.getInstance().getGamesByCustomClass(user.userid,searchWord, 10,pageIndex,searchCallBack);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        // The user is dereferenced here and later, so it must already be set on the application;
        // its userid feeds every search and the download query in onResume.
        user = ((GarroLinApplication)getApplication()).user;
        initViews();
    }

    private void initViews(){
        games = new ArrayList<Game>();
        netWorkEntity = NetWorkEntity.getInstance();
        time = new Time();

        searchEditText.setVisibility(View.VISIBLE);
        findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
        waterFallListView.setPullLoadEnable(true);
        waterFallListView.setXListViewListener(this);
        gameAdapterMap = new HashMap<String, GameHolder>();
        resultAdapter = new GameAdapter(SearchActivity.this,waterFallListView,gameAdapterMap,true);
        waterFallListView.setAdapter(resultAdapter);

        tipGames = new ArrayList<Game>();
        tipsAdapter = new SearchTipsAdapter(SearchActivity.this,tipGames);
        tipsListView.setAdapter(tipsAdapter);
        tipsListView.setOnItemClickListener(new SearchItemClickListener(this) );

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));


        // Runs 500 ms later on the edit text's message queue rather than during onCreate.
        searchEditText.postDelayed(new ShowKeyboardTask(this),500);


        finalDb = ((GarroLinApplication)getApplication()).db;
        // A condition passed in the intent is searched as-is, without wrapping or escaping, and
        // the text input and search controls are hidden while the title shows instead.
        searchWord = getIntent().getStringExtra("searchWord");
        if(searchWord!=null && !"".equals(searchWord)){
            search(searchWord);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("分类筛选");
            searchEditText.setVisibility(View.GONE);
            searchButton.setVisibility(View.INVISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same steps as the search button in clickListener, plus hiding the soft keyboard;
     * getCurrentFocus can return null, so the keyboard is hidden only when a view has focus.
     */
    final void doSearchFromInput(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE );
        View v = getCurrentFocus();
        if(v!=null)
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Typed text is escaped and wrapped in a substring match; for example, input it's becomes
        // name like '%it''s%'.
        searchWord = "name like '%"+escapeLiteral(searchEditText.getText().toString())+"%'";
        pageIndex = 0;
        // Resetting the page and clearing games before the request makes the response start a new
        // list from page 0.
        games.clear();
        isLoadMore = false;

        search(searchWord);
        tipsListView.setVisibility(View.GONE);

    }

    /**
     * Doubles every backslash and every single quote in the typed text; for example, a\b'c becomes
     * a\\b''c.
     */
    private static String escapeLiteral(String text){
        return text.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * 标识游戏处于下载状态
     */
    public void markDownloading(String id) {
        // Only the first game with a matching id is changed; an id that is not in the current
        // results is ignored.
        for(Game game:games){
            if(game.id.equals(id)){
                game.isDownloading = true;
                resultAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新下载的进度
     */
    public void updateProgress(String id,long count,long current){

        for(Game game:games){
            if(game.id.equals(id)){
                game.count = count;
                game.current = current;

                if(game.isDownloading){
                    // count > 0 guards the division. The list redraws only when the whole percent
                    // is even: 52 of 200 gives 26 and refreshes, while 50 of 200 gives 25 and does
                    // not. Progress is still stored for games that are not marked as downloading,
                    // but only downloading ones trigger a redraw.
                    if(count > 0 && (current*100/count)%2==0)
                        resultAdapter.notifyDataSetChanged();
                }

                break;
            }
        }


    }

    /**
     * 标记游戏为安装状态
     */
    public void markInstalled(String id,String packageName) {
        for(Game game:games){
            if(game.id.equals(id)){
                game.hasInstalled = true;
                // Setting current equal to count shows the download as complete.
                game.current = game.count;
                game.isDownloading = false;
                game.packageName = packageName;
                resultAdapter.notifyDataSetChanged();
                break;
            }
        }
    }





    /**
     * Bound through the click attribute of the view annotations. The search button and its layout
     * both start a fresh search; the keyboard needs no hiding here because dispatchTouchEvent
     * already hides it on every touch. Either back control closes the screen.
     */
    public void clickListener(View v){
        switch(v.getId()){
            case R.id.search_btn:
            case R.id.search_layout:
                searchWord = "name like '%"+escapeLiteral(searchEditText.getText().toString())+"%'";
                pageIndex = 0;
                games.clear();
                isLoadMore = false;
                search(searchWord);
                tipsListView.setVisibility(View.GONE);
                break;
            case R.id.back_btn:
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen hides the soft keyboard before the event is
        // dispatched normally.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE );
        View v = getCurrentFocus();
        if(v!=null)
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current condition from page 0 with the list cleared.
        pageIndex = 0;
        games.clear();
        isLoadMore = false;

        search(searchWord);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page of the same condition without clearing games.
        pageIndex+=1;
        isLoadMore = true;
        search(searchWord);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Log.e("woyoucaoni",keyCode+"  ");
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts the service only when it has no running instance.
        if(GarroLinService.getInstance()==null){
            startService(new Intent(this,GarroLinService.class));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrolin.xunyoubao.action.START_DOWNLOAD");
        intentFilter.addAction("com.garrolin.xunyoubao.action.DOWNLOADING");
        intentFilter.addAction("com.garrolin.xunyoubao.action.INSTALLED");
        registerReceiver(downloadReceiver, intentFilter);
        // Syncing runs only when results exist. Database rows for this user supply the installed
        // flag and package name, and games without a row are reset to not downloading and not
        // installed.
        if(games.size()!=0){
            HashMap<String,DownloadGame> downloadGameHashMap = new HashMap<String, DownloadGame>();
            for(DownloadGame downloadGame:finalDb.findAllByWhere(DownloadGame.class,"userId="+user.userid) ){
                downloadGameHashMap.put(downloadGame.gameId,downloadGame);
            }
            for(Game game:games){

                if(!downloadGameHashMap.containsKey(game.id)){
                    game.isDownloading = false;
                    game.count = 0;
                    game.current = 0;
                    game.hasInstalled = false;
                    game.packageName = "";
                }else{
                    game.hasInstalled = downloadGameHashMap.get(game.id).installed;
                    game.packageName = downloadGameHashMap.get(game.id).packageName;
                }
            }
            // 同步下载数据
            for(DownloadGame downloadGame:((GarroLinApplication)(getApplication())).downloadGames){
                // Applied after the database pass, so the application's in-memory download list
                // overrides the stored values for the games it contains; each download entry
                // updates only its first matching game.
                for(Game game:games){
                    if(game.id.equals(downloadGame.gameId)){
                        game.isDownloading = downloadGame.isDownloading;
                        game.count = downloadGame.count;
                        game.current = downloadGame.current;
                        game.hasInstalled = downloadGame.installed;
                        game.packageName = downloadGame.packageName;

                        break;
                    }
                }
            }
            resultAdapter.notifyDataSetChanged();
        }

    }
}
