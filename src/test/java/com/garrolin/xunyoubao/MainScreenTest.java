/*
 * Drives the app's main screen under Robolectric against the stub server. Each test signs a user
 * in, opens MainActivity, waits for the waterfall list to fill, then taps, drags, presses back or
 * calls private callbacks. It then checks the visible texts, drawable resources, toasts, dialogs,
 * started intents and stored preferences. The card helpers find views by position inside the
 * list's first child, so they all share one layout assumption. openHeld and one test lock
 * StubServer's private state, and the reflection helpers read private fields of the screen and its
 * list.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.tsz.afinal.http.AjaxCallBack;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.ui.activity.AboutActivity;
import com.garrolin.xunyoubao.ui.activity.ApkManageActivity;
import com.garrolin.xunyoubao.ui.activity.DownloadManageActivity;
import com.garrolin.xunyoubao.ui.activity.FavoriteManageActivity;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.activity.MsgManageActivity;
import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.AppConfig;


import stubserver.StubServer;

/** J8-J11, J13, J17, J20, J42 (B5-B7): the main screen's feed, tabs, chrome, cards, sidebar and update check. */
public class MainScreenTest extends AppTestBase {

    /**
     * The signed-in user's id, kept for the rest of one test so a later openMain reopens Main for
     * the same user; tests that must prepare data first set it themselves.
     */
    private String userId;

    /** Main as the splash screen opens it for a stored user, with its first page of cards on screen. */
    private MainActivity openMain() throws Exception {
        // Signs in only on the first call in a test, which is what lets the guide and never-remind
        // tests see the preferences left by their first openMain.
        if (userId == null) {
            userId = signedIn();
        }
        MainActivity main = (MainActivity) open(new Intent(app(), MainActivity.class));
        // Returns once any card is shown; callers that need the whole first page wait again for an
        // exact count such as 10.
        waitFor(() -> names(main).size() > 0);
        return main;
    }

    /**
     * Opens a screen while the server stand-in holds its answers, so that they arrive after the
     * screen is set up, as over a real network (the stand-in answers within the same instant).
     */
    private static Activity openHeld(Intent intent, Runnable before) throws Exception {
        // Locks StubServer's private static state object by reflection; holding that monitor
        // across before.run and open is what keeps replies back until open returns, and the block
        // releases it even if open throws.
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        synchronized (state.get(null)) {
            before.run();
            return open(intent);
        }
    }

    /** The update dialog of this screen, not one that an earlier test's check may still bring. */
    private static boolean updateDialogOf(MainActivity main) {
        // Any other latest dialog, or none, answers false before the context walk.
        if (!(ShadowDialog.getLatestDialog() instanceof ConfirmDialog)) {
            return false;
        }
        android.content.Context context = ShadowDialog.getLatestDialog().getContext();
        // Unwraps ContextWrapper layers until it reaches main or a context that wraps nothing; a
        // theme wrapper around main ends at main after one step, while a dialog from an earlier
        // test's activity ends elsewhere and gives false.
        while (context instanceof android.content.ContextWrapper && context != main) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == main;
    }

    private static ViewGroup columns(MainActivity main) {
        // The list's first child holds the card column group at index 1 and the footer at index 2,
        // so any change to that layout breaks names, card and footer alike.
        return (ViewGroup) ((ViewGroup) main.waterfallListView.getChildAt(0)).getChildAt(1);
    }

    private static List<String> names(MainActivity main) {
        List<String> out = new ArrayList<>();
        ViewGroup columns = columns(main);
        // Reads game_name_text from each card in child order, so index 0 is the first card; with
        // no cards the list is empty.
        for (int i = 0; i < columns.getChildCount(); i++) {
            out.add(((TextView) columns.getChildAt(i).findViewById(R.id.game_name_text)).getText().toString());
        }
        return out;
    }

    private static View card(MainActivity main, String name) {
        // A name not on screen gives indexOf -1 and getChildAt(-1) returns null, so the caller
        // fails at its next call on the view.
        return columns(main).getChildAt(names(main).indexOf(name));
    }

    /** The footer row under the cards ("查看更多"), whose tap loads the next page as reaching the end does. */
    private static View footer(MainActivity main) {
        return ((ViewGroup) main.waterfallListView.getChildAt(0)).getChildAt(2);
    }

    private static void pullDown(View list) {
        // All four events share down time t and are spaced 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // Down at y 50, moves to 150 and 650, lifts at 650: a 600-pixel drag at x 100 delivered to
        // the list itself, which the refresh tests rely on to start a reload.
        int[] ys = {50, 150, 650, 650};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0);
            list.dispatchTouchEvent(e);
            // Each pooled event is returned after dispatch.
            e.recycle();
        }
    }

    private static void pressBack(Activity activity) {
        // Sends only ACTION_DOWN; the back test counts each call as one press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String toast() {
        // Null when no toast has shown since the last reset, which the back test asserts after its
        // first press.
        return ShadowToast.getTextOfLatestToast();
    }


    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Climbs the superclasses until one declares the name, so private fields of a base class
        // are found; the name must exist somewhere in the hierarchy.
        while (!hasField(type, name)) {
            type = type.getSuperclass();
        }
        Field f = type.getDeclaredField(name);
        // The value is read on every call, so waitFor conditions built on field see later changes.
        f.setAccessible(true);
        return f.get(owner);
    }

    private static boolean hasField(Class<?> type, String name) {
        return java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name));
    }

    /** The resource that the view's image (or background) was made from. */
    private static int res(View view) {
        // ImageViews are judged by their drawable, other views by their background; the shadow's
        // getCreatedFromResId gives the resource id compared with R.drawable values.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void recommendedFeedPagesToTheEndAndRefreshesOnPullDown() throws Exception {
        MainActivity main = openMain();
        // Page one holds ten games; page two holds two, bringing the count to 12, and a third
        // request gets the end toast, hides the footer and adds nothing.
        waitFor(() -> names(main).size() == 10);
        assertEquals("塔防三国", names(main).get(0));
        assertTrue(texts(main).contains("上次更新："));
        // The refresh stamp must be digits in a month, day and hour:minute pattern, proving the
        // first reply set it.
        assertTrue(texts(main).stream().anyMatch(s -> s.matches("\\d+月\\d+日 \\d+:\\d+")));

        footer(main).performClick();
        waitFor(() -> names(main).size() == 12);
        assertEquals("雷霆飞机", names(main).get(11));
        footer(main).performClick();
        waitFor(() -> "没有更多游戏了！".equals(toast()));
        assertEquals(View.GONE, footer(main).getVisibility());
        assertEquals(12, names(main).size());

        // The pull replaces the 12 cards with a fresh first page of 10 rather than appending, and
        // the footer shows again.
        pullDown(main.waterfallListView);
        waitFor(() -> names(main).size() == 10);
        assertEquals(View.VISIBLE, footer(main).getVisibility());
    }

    @Test
    public void rankingTabsLoadTheirListAndHighlightTheTab() throws Exception {
        MainActivity main = openMain();
        // Each row holds a tab's clickable layout, its icon view and the selected drawable that
        // icon must show; firstTwo lists the first two names for each tab in the same order.
        int[][] tabs = {{R.id.new_game_layout, R.id.new_game_iv, R.drawable.new_game_icon_selected},
                {R.id.boutique_layout, R.id.boutique_iv, R.drawable.boutique_icon_selected},
                {R.id.hot_layout, R.id.hot_iv, R.drawable.hot_icon_selected}};
        String[][] firstTwo = {{"像素沙盒世界", "西游跑酷"}, {"像素沙盒世界", "忍者传说"}, {"塔防三国", "西游跑酷"}};
        for (int i = 0; i < tabs.length; i++) {
            String[] expected = firstTwo[i];
            main.findViewById(tabs[i][0]).performClick();
            // The condition checks both the full page and its first two names, so a list still
            // showing the previous tab never passes.
            waitFor(() -> names(main).size() == 10 && names(main).subList(0, 2).equals(List.of(expected)));
            assertEquals(tabs[i][2], res(main.findViewById(tabs[i][1])));
            // For every ranking tab the recommend icon must fall back to its normal drawable.
            assertEquals(R.drawable.recommend_icon_normal, res(main.findViewById(R.id.recommend_iv)));
        }
        // in a ranking a page of fewer than 10 games ends the paging
        footer(main).performClick();
        // The hot tab is current here; its second page brings 2 games for 12, and the footer hides
        // at once, whereas the recommended feed needed one more tap.
        waitFor(() -> names(main).size() == 12);
        assertEquals(View.GONE, footer(main).getVisibility());
        // Going back to recommend reloads its first page, topped by 塔防三国, and restores the footer.
        main.findViewById(R.id.recommend_layout).performClick();
        waitFor(() -> names(main).size() == 10 && "塔防三国".equals(names(main).get(0)));
        assertEquals(View.VISIBLE, footer(main).getVisibility());
        assertEquals(R.drawable.recommend_icon_selected, res(main.findViewById(R.id.recommend_iv)));
    }

    @Test
    public void logoGoesToTheTopGuideHidesOnTouchAndMenuButtonTogglesTheSidebar() throws Exception {
        MainActivity main = openMain();
        // A single ACTION_DOWN on the guide overlay must hide it.
        View guide = main.findViewById(R.id.guid_txt);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, guide.getVisibility());

        waitFor(() -> names(main).size() == 10);
        // Scrolls to y 400 first so the logo tap has a scroll to undo.
        main.waterfallListView.scrollTo(0, 400);
        assertTrue(main.waterfallListView.getScrollY() > 0);
        main.findViewById(R.id.title_logo_layout).performClick();
        assertEquals(0, main.waterfallListView.getScrollY());

        // The title bar's back_btn toggles slidingMenu; the welcome line loads later and is waited
        // for, while the menu's fixed label is checked at once.
        main.findViewById(R.id.back_btn).performClick();
        assertTrue(main.slidingMenu.isMenuShowing());
        assertTrue(texts(main).contains("我的收藏"));
        waitFor(() -> texts(main).contains("欢迎，新用户"));
        main.findViewById(R.id.back_btn).performClick();
        assertFalse(main.slidingMenu.isMenuShowing());
    }

    @Test
    public void tappingACardOpensThatGamesDetail() throws Exception {
        MainActivity main = openMain();
        card(main, "西游跑酷").performClick();
        // The tap only records the intent; it is taken from the shadow application and opened
        // explicitly.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = open(intent);
        // The detail screen hides loading_layout once its data arrives, and only then does its
        // text include the name.
        waitFor(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertTrue(texts(detail).contains("西游跑酷"));
    }

    @Test
    public void heartAddsAndRemovesTheGameInTheFavourites() throws Exception {
        MainActivity main = openMain();
        card(main, "僵尸防线").findViewById(R.id.favorite_btn).performClick();
        assertEquals("已收藏", toast());
        // The heart is checked on the server through ApiClient's favourite list and on the card
        // through the button's drawable resource.
        waitFor(() -> call(cb -> ApiClient.getInstance().getFavoriteList(userId, "10", "0", cb)).contains("僵尸防线"));
        assertEquals(R.drawable.favorited_btn_bg, res(card(main, "僵尸防线").findViewById(R.id.favorite_btn)));

        // the heart takes one tap a second
        waitFor(() -> {
            // Taps again inside the condition until the cancel toast appears, so the test does not
            // depend on exactly when the one-second window ends.
            card(main, "僵尸防线").findViewById(R.id.favorite_btn).performClick();
            return "已取消收藏".equals(toast());
        });
        waitFor(() -> !call(cb -> ApiClient.getInstance().getFavoriteList(userId, "10", "0", cb)).contains("僵尸防线"));
        assertEquals(R.drawable.favorite_btn_bg, res(card(main, "僵尸防线").findViewById(R.id.favorite_btn)));
    }

    @Test
    public void sidebarHeaderWelcomesTheUserByNicknameWithTheAvatar() throws Exception {
        userId = signedIn();
        // Writes an 8x8 PNG and sends the nickname and avatar through ApiClient before Main opens,
        // so the sidebar's first load sees them.
        File pic = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        call(cb -> ApiClient.getInstance().updateUserInfo(userId, "小游", "1", "爱玩塔防", cb));
        call(cb -> ApiClient.getInstance().updateUserPic(userId, pic.getPath(), cb));
        MainActivity main = openMain();
        main.findViewById(R.id.back_btn).performClick();
        waitFor(() -> texts(main).contains("欢迎，小游"));
        ImageView avatar = (ImageView) main.findViewById(R.id.user_avatar_ibtn);
        // The avatar counts as loaded once its drawable is a BitmapDrawable.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void sidebarButtonsOpenTheirScreensFeedbackAndLogout() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.back_btn).performClick();
        // buttons and screens are parallel: tapping buttons[i] must open screens[i], and each
        // screen is finished before the next tap.
        int[] buttons = {R.id.msg_manage_btn, R.id.favorite_manage_btn, R.id.download_manage_btn,
                R.id.apk_manage_btn, R.id.about_btn};
        Class<?>[] screens = {MsgManageActivity.class, FavoriteManageActivity.class, DownloadManageActivity.class,
                ApkManageActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Activity screen = openNext();
            assertEquals(screens[i], screen.getClass());
            screen.finish();
        }

        main.findViewById(R.id.feedback_btn).performClick();
        // Feedback shows an AlertDialog, not a new screen.
        assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        main.findViewById(R.id.logout_btn).performClick();
        assertTrue(openNext() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // Logout must reset both the stored userId and the app's in-memory user id to "-1".
        assertEquals("-1", PreferenceManager.getDefaultSharedPreferences(app()).getString("userId", null));
        assertEquals("-1", app().user.userid);
    }

    @Test
    public void newerUpdateOffersItsDownloadWhichGoesToTheInstaller() throws Exception {
        // The stub server offers version 2, which the dialog must present with its no-remind box
        // visible.
        StubServer.setUpdateVersion(2);
        cut("http"); // plain HTTP carries nothing: the update file and its APK come over HTTPS
        MainActivity main = openMain();
        waitFor(() -> updateDialogOf(main));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("版本升级"));
        assertTrue(dialog.messageText.getText().toString().contains("寻游宝新版本"));
        assertEquals(View.VISIBLE, dialog.noRemindCheckBox.getVisibility());

        dialog.confirmBtn.performClick();
        assertEquals("已经开始下载...", toast());
        // Confirming closes the dialog and announces the download, then the install intent
        // follows.
        assertFalse(dialog.isShowing());
        Intent install = nextStarted();
        assertEquals("正在安装更新...", toast());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must land at TEMP_DIR plus xunyoubao.apk and be non-empty, matching the path in
        // the install intent.
        assertEquals(AppConfig.TEMP_DIR + "xunyoubao.apk", install.getData().getPath());
        assertTrue(new File(AppConfig.TEMP_DIR + "xunyoubao.apk").length() > 0);
    }

    // ---------------------------------------------------------------- rules, branches, errors

    @Test
    public void feedLeavesOutGamesAlreadyDownloadedOrInstalled() throws Exception {
        // an installed package counts for each game whose id occurs in the packages' names
        install("com.example.game7", null);
        userId = signedIn();
        // Waits until the app's package list includes the installed package before the feed is
        // requested.
        waitFor(() -> app().localPackages != null && app().localPackages.toString().contains("com.example.game7"));
        DownloadGame done = new DownloadGame();
        done.gameId = "2";
        done.gameName = "西游跑酷";
        done.downloaded = 1;
        done.userId = Integer.parseInt(userId);
        done.downloadedTime = new java.util.Date();
        // The saved record marks game 2 as downloaded for this user, so with game 7 counted
        // installed the first page drops from 10 cards to 8.
        app().db.save(done);

        MainActivity main = openMain();
        waitFor(() -> names(main).size() == 8);
        assertFalse(names(main).contains("西游跑酷"));
        assertFalse(names(main).contains("宝石消消乐"));
        assertEquals("塔防三国", names(main).get(0));
    }

    @Test
    public void cardsOfEveryInstalledGameOfferToOpenIt() throws Exception {
        // Two games are both installed as packages and saved as installed DownloadGame rows with
        // their package names.
        for (String[] game : new String[][] {{"1", "com.example.stubgames.tafangsanguo"}, {"2", "com.example.stubgames.xiyoupaoku"}}) {
            install(game[1], null);
            DownloadGame done = new DownloadGame();
            done.gameId = game[0];
            done.packageName = game[1];
            done.installed = true;
            app().db.save(done);
        }
        userId = signedIn();
        // Waits until the app's cacheMap holds two entries, one per saved row, before Main opens.
        waitFor(() -> app().cacheMap != null && app().cacheMap.size() == 2);
        MainActivity main = openMain();
        main.findViewById(R.id.hot_layout).performClick();
        waitFor(() -> names(main).size() == 10 && names(main).get(0).equals("塔防三国"));
        // Both installed games' download buttons must carry tag 4, the same value for each.
        assertEquals(4, card(main, "塔防三国").findViewById(R.id.download_btn).getTag());
        assertEquals(4, card(main, "西游跑酷").findViewById(R.id.download_btn).getTag());
    }

    @Test
    public void newGamesDotShowsOnlyWhenTheFirstRecommendationsChange() throws Exception {
        MainActivity main = openMain();
        View dot = main.findViewById(R.id.recommend_layout).findViewById(R.id.have_new_iv);
        // refreshTask is the screen's private TimerTask; running it directly performs one check
        // without waiting for the timer.
        TimerTask check = (TimerTask) field(main, "refreshTask");
        check.run();
        // pendingGames holding 4 entries shows the check finished; with unchanged first
        // recommendations the dot stays GONE.
        waitFor(() -> field(main, "pendingGames") != null && ((List<?>) field(main, "pendingGames")).size() == 4);
        assertEquals(View.GONE, dot.getVisibility());

        // favouring a game of other tags moves it to the top of this user's recommendations
        call(cb -> ApiClient.getInstance().addFavorite(userId, "9", "0", cb));
        // After the favourite the next check sees different first recommendations and shows the
        // dot.
        check.run();
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void newUserWaitsBehindTheLoadingUntilTheUploadEnds() throws Exception {
        userId = signedIn();
        waitFor(() -> app().localPackages != null);
        AppConfig.newUserUploadPending = true; // as a registration leaves it (SetPwdActivity)
        // uploadUserPackages starts under the held lock, so its reply arrives after Main is set
        // up, when userDataReady is still false and the loading layout is visible.
        MainActivity main = (MainActivity) openHeld(new Intent(app(), MainActivity.class), () -> app().uploadUserPackages());
        assertFalse(AppConfig.userDataReady);
        View loading = main.findViewById(R.id.loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Cards arrive first, then userDataReady turns true, and only then does the loading layout
        // hide.
        waitFor(() -> names(main).size() == 10);
        waitFor(() -> AppConfig.userDataReady);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(10, names(main).size());
    }

    @Test
    public void turningTheScreenWhileTheFeedLoadsShowsItOnTheNewScreen() throws Exception {
        openMain(); // signed in, with the app's own first requests answered
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        MainActivity turned;
        synchronized (state.get(null)) { // the first screen's replies come after it has gone
            // recreate destroys the first instance while replies are held, so they reach a screen
            // that is gone; the new instance must still show 10 cards.
            turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        }
        waitFor(() -> names(turned).size() == 10);
    }

    @Test
    public void aReloadAfterTheNewUsersWaitGaveUpHidesItsLoading() throws Exception {
        MainActivity main = openMain();
        // Clearing the stamp makes the later pattern match prove that the reload's reply arrived.
        main.waterfallListView.setRefreshTime(""); // until the reload's reply stamps it
        AppConfig.userDataReady = false; // the new user's upload still runs as the 15 s wait ends
        // MainPreloadTask is looked up by name in MainActivity's package and built with main;
        // calling onPostExecute directly ends the wait while userDataReady is false.
        Object wait = ReflectionHelpers.callConstructor(Class.forName(MainActivity.class.getPackage().getName()
                + ".MainPreloadTask"), ReflectionHelpers.ClassParameter.from(MainActivity.class, main));
        ReflectionHelpers.callInstanceMethod(wait, "onPostExecute", ReflectionHelpers.ClassParameter.from(Object.class, ""));
        waitFor(() -> texts(main.waterfallListView).stream().anyMatch(t -> t.matches("\\d+月\\d+日 .*")));
        assertEquals(View.GONE, main.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void anErrorReplyStillStopsThePullAndThePageSpinners() throws Exception {
        MainActivity main = openMain();
        // For each callback, the pull and the footer tap start both spinners, then an error reply
        // goes straight to the private callback and both list flags must end false.
        for (String feedOrSearch : new String[] {"pageCallback", "searchCallback"}) {
            pullDown(main.waterfallListView);
            footer(main).performClick();
            ((AjaxCallBack<String>) field(main, feedOrSearch)).onSuccess("{\"errcode\":-1,\"errmsg\":\"服务器忙\",\"result\":null}");
            assertFalse((Boolean) field(main.waterfallListView, "refreshing"));
            assertFalse((Boolean) field(main.waterfallListView, "loading"));
        }
    }

    @Test
    public void backOpensTheSidebarThenAsksForASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = openMain();
        // Starts only once exitPending is clear, so the first press opens the sidebar.
        waitFor(() -> !(Boolean) field(main, "exitPending"));
        pressBack(main);
        assertTrue(main.slidingMenu.isMenuShowing());
        assertNull(toast());
        pressBack(main);
        assertEquals("再按一次后退键，退出应用", toast());
        assertFalse(main.isFinishing());
        // after 2 s the next press asks again instead of leaving; a press within 2 s leaves
        waitFor(() -> !(Boolean) field(main, "exitPending"));
        ShadowToast.reset();
        pressBack(main);
        assertEquals("再按一次后退键，退出应用", toast());
        assertFalse(main.isFinishing());
        // The temporary manager permits everything but exit, which it turns into an exception
        // carrying the status, so the app's System.exit(0) ends the press instead of the JVM;
        // finally restores the previous manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(main);
            // Reached only if the press returned without calling exit.
            throw new AssertionError("the app did not leave");
        } catch (SecurityException leaving) {
            assertEquals("exit 0", leaving.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void guideShowsOnlyOnTheFirstRunOfAVersion() throws Exception {
        MainActivity first = openMain();
        // The first run shows the guide and stores versionCode 1; the second openMain in the same
        // test reads it and keeps the guide hidden.
        assertEquals(View.VISIBLE, first.findViewById(R.id.guid_txt).getVisibility());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("versionCode", 0));
        MainActivity again = openMain();
        assertEquals(View.GONE, again.findViewById(R.id.guid_txt).getVisibility());
    }

    @Test
    public void profileTheServerDoesNotKnowSignsTheUserOut() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("userId", "987654").commit();
        // onCreate rereads the stored userId 987654, which the server does not know, so Main shows
        // the toast, opens login and resets userId to "-1".
        app().onCreate();
        MainActivity main = (MainActivity) open(new Intent(app(), MainActivity.class));
        waitFor(() -> "用户信息有误，请重新登录！".equals(toast()));
        assertTrue(openNext() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("-1", PreferenceManager.getDefaultSharedPreferences(app()).getString("userId", null));
    }

    @Test
    public void unreadMarkShowsWhileASystemMessageIsUnread() throws Exception {
        userId = signedIn();
        // Waits for system messages before building Main, and keeps the controller so the screen
        // can be paused and resumed.
        waitFor(() -> app().sysMessages.size() > 0);
        ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        waitFor(() -> names(main).size() == 10);
        // Inside the sidebar have_new_iv is the unread mark, while the same id under
        // recommend_layout is the new-games dot.
        View mark = main.slidingMenu.getMenu().findViewById(R.id.have_new_iv);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recommend_layout).findViewById(R.id.have_new_iv).getVisibility());
        for (SysMessage m : app().sysMessages) {
            m.isReaded = true;
        }
        // Marking every message read and cycling pause and resume must turn the mark INVISIBLE,
        // not GONE.
        screen.pause().resume();
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }

    @Test
    public void neverRemindStopsUpdateChecksAndAnEqualVersionShowsNothing() throws Exception {
        StubServer.setUpdateVersion(2);
        MainActivity first = openMain();
        waitFor(() -> updateDialogOf(first));
        CheckBox never = ((ConfirmDialog) ShadowDialog.getLatestDialog()).noRemindCheckBox;
        never.performClick();
        // Clears the recorded latest dialog so the later null check only sees dialogs shown
        // afterwards.
        ShadowDialog.reset();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("checkUpdate", true));

        // With checkUpdate false a new Main creates no updateChecker at all.
        assertNull(field(openMain(), "updateChecker"));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("checkUpdate", true).commit();
        StubServer.setUpdateVersion(1);
        MainActivity equal = openMain();
        // With versions equal the checker has fetched a version, yet no dialog appears.
        waitFor(() -> field(equal, "updateChecker") != null && ((com.garrolin.xunyoubao.utils.UpdateChecker)
                field(equal, "updateChecker")).version != null);
        assertNull(ShadowDialog.getLatestDialog());
        StubServer.setUpdateVersion(2);
    }
}
