/*
 * Robolectric tests that drive three screens through the real app against the stub game server:
 * the favourites list, the local APK folder and the system messages. Static helpers set up the
 * state that each test starts from. They add favourites through ApiClient, save finished-download
 * records in the app's database, copy APK files from the stub host into AppConfig.DOWNLOAD_DIR and
 * register packages with the shadow PackageManager. Each test then opens a screen, waits for its
 * list rows, clicks, and checks row tags, drawables, toasts, started intents and what the database
 * or server holds afterwards. In these assertions the operate button's tag acts as the row's
 * state: 0 before any download, 1 after a start broadcast, 2 while progress is drawn and 4 once
 * installed.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.SysMessage;
import com.garrolin.xunyoubao.ui.activity.ApkManageActivity;
import com.garrolin.xunyoubao.ui.activity.FavoriteManageActivity;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.activity.MsgManageActivity;
import com.garrolin.xunyoubao.ui.view.RoundProgressBar;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


/** J28-J30 favourites, J35-J36 local APKs, J37 system messages (B4). */
public class FavoritesApksMessagesTest extends AppTestBase {

    /**
     * Package used for game 3 (僵尸防线) wherever that game is recorded, launched or reported as
     * installed.
     */
    static final String ZOMBIE = "com.example.stubgames.jiangshifangxian";

    /** The main screen, opened as the start path opens it, with the service the splash screen starts. */
    static ActivityController<MainActivity> main() {
        // The service is created first, so the main screen finds it running as it does after the
        // splash screen.
        Robolectric.buildService(GarroLinService.class).create();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        // Drains every start the main screen made while being set up, so a later
        // getNextStartedActivity returns only what the test's own clicks start.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Clicks one sidebar button on a freshly opened main screen and returns the activity that the
     * click started, opened through openNext.
     */
    static Activity fromSidebar(int button) throws Exception {
        main().get().findViewById(button).performClick();
        return openNext();
    }

    /** A screen that the sidebar opens, as it opens it (same intent, service running). */
    static Activity screen(Class<? extends Activity> type) throws Exception {
        // As in main(), the service exists before the screen is opened directly by its intent,
        // which is the intent the sidebar sends.
        Robolectric.buildService(GarroLinService.class).create();
        return open(new Intent(app(), type));
    }


    /**
     * One server call per id, in the given order; the favourites list shows the last added first,
     * so favorite(id, "3", "5") gives rows 5 then 3.
     */
    static void favorite(String userId, String... gameIds) throws Exception {
        for (String gameId : gameIds) {
            call(cb -> ApiClient.getInstance().addFavorite(userId, gameId, "0", cb));
        }
    }

    /**
     * Waits until the list has exactly n children, not at least n, so the same call also waits for
     * a row to disappear, as after a removal or deletion.
     */
    static List<View> rows(ListView list, int n) throws Exception {
        waitFor(() -> list.getChildCount() == n);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /**
     * Returns the resource id that the ImageView's drawable was built from, so rows can be
     * compared against R.drawable ids rather than bitmaps.
     */
    static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The tag on row i's operate button, read from the visible child at that position; the adapter
     * keeps the row's state code there.
     */
    static Object tag(ListView list, int i) {
        return list.getChildAt(i).findViewById(R.id.operate_ibtn).getTag();
    }

    static void wifi() {
        // Registers a connected Wi‑Fi network with the shadow ConnectivityManager; tests that
        // start real downloads call this before clicking.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The system installer's work: the package is on the device with a launcher activity. */
    static void installOnDevice(String pkg) {
        // Marks the package as present and adds a launcher resolve for it, so that a launch for
        // this package resolves and an open click starts an activity in it.
        PackageManager pm = app().getPackageManager();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = pi.applicationInfo;
        // The resolve is keyed on a MAIN/LAUNCHER intent restricted to this package, so only a
        // lookup for that exact package finds it.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(pkg), ri);
    }

    /** The installer intents the app started, by file name. */
    static List<String> installersStarted() {
        // Consumes every queued started intent and keeps the file name of each ACTION_VIEW one; a
        // second call returns only intents started since the first.
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                out.add(new File(i.getData().getPath()).getName());
            }
        }
        return out;
    }

    /** An empty download folder, then the given games' APKs in it as the app names them. */
    static File[] apks(String... idAndName) throws Exception {
        // Takes pairs of game id and display name: apks("1", "塔防三国", "2", "西游跑酷") fetches
        // /apk/1.apk and /apk/2.apk into 塔防三国.apk and 西游跑酷.apk. Called with no pairs, it only
        // empties the folder.
        File dir = new File(AppConfig.DOWNLOAD_DIR);
        dir.mkdirs();
        // Every file already in the folder is deleted first, so earlier tests' APKs never add rows
        // or size.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // Integer division drops a trailing unpaired argument.
        File[] out = new File[idAndName.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = new File(dir, idAndName[2 * i + 1] + ".apk");
            try (InputStream in = new URL("http://games.example/apk/" + idAndName[2 * i] + ".apk").openStream()) {
                Files.copy(in, out[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return out;
    }

    /** The record that a finished download of the game left for the user. */
    static void downloaded(String userId, String gameId, String name, String pkg, boolean installed) {
        // The Game carries only id and name, which is enough for the record to be matched to a
        // favourite row and named in toasts.
        Game g = new Game();
        g.id = gameId;
        g.name = name;
        DownloadGame d = new DownloadGame(g);
        // The user id must be numeric text, since it is parsed to an int here.
        d.userId = Integer.parseInt(userId);
        // downloaded = 1 marks the download as finished; installed chooses whether the row starts
        // as installed or waiting to install.
        d.downloaded = 1;
        d.packageName = pkg;
        d.installed = installed;
        app().db.saveBindId(d);
    }

    // ------------------------------------------------------------------ favourites (J28-J30)

    @Test
    public void favouritesListTheUsersGamesWithTheirCountAndTheIconOpensTheDetail() throws Exception {
        // The user id returned by signedIn() is the one the favourites are stored under.
        String id = signedIn();
        // Rows come back newest first, so row 0 is game 5 (极速赛车) and row 1 is game 3 (僵尸防线).
        favorite(id, "3", "5");
        Activity a = fromSidebar(R.id.favorite_manage_btn);
        assertTrue(a instanceof FavoriteManageActivity);
        ListView list = a.findViewById(R.id.favorites_listview);
        List<View> rows = rows(list, 2);
        // Screen texts in order: title, count line, the download-all button, then the two rows'
        // names.
        assertEquals(List.of("我的收藏", "共有收藏（2）", "全部下载", "极速赛车", "僵尸防线"), texts(a));
        for (View row : rows) {
            // With no download records, every row starts at state 0 with the download drawable and
            // a hidden progress ring.
            assertEquals(0, row.findViewById(R.id.operate_ibtn).getTag());
            assertEquals(R.drawable.download_btn_bg, image(row, R.id.operate_ibtn));
            assertEquals(View.GONE, row.findViewById(R.id.download_roundprogressbar).getVisibility());
        }
        // Row 1's icon is game 3, so the detail intent must carry that game as its serialized
        // "game" extra.
        rows.get(1).findViewById(R.id.game_icon_iv).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Game) detail.getSerializableExtra("game")).id);
        Activity d = open(detail);
        // The detail page, fed the same user's favourites, must show the game as already
        // favourited.
        waitFor(() -> texts(d).containsAll(List.of("僵尸防线", "已收藏")));
    }

    @Test
    public void removingAFavouriteDropsItsRowAndTheServersEntry() throws Exception {
        String id = signedIn();
        // Rows are 7, 5, 3, so row 1 is 极速赛车 (game 5).
        favorite(id, "3", "5", "7");
        Activity a = screen(FavoriteManageActivity.class);
        ListView list = a.findViewById(R.id.favorites_listview);
        rows(list, 3).get(1).findViewById(R.id.favorite_ibtn).performClick();
        rows(list, 2);
        assertTrue(texts(a).containsAll(List.of("宝石消消乐", "僵尸防线")));
        assertFalse(texts(a).contains("极速赛车"));
        // The server removes the entry asynchronously, so the list is fetched again until 极速赛车 no
        // longer appears in it.
        waitFor(() -> !call(cb -> ApiClient.getInstance().getFavoriteList(id, "50", "0", cb)).contains("极速赛车"));
        // A fresh screen loads from the server and must count two favourites.
        Activity again = screen(FavoriteManageActivity.class);
        rows(again.findViewById(R.id.favorites_listview), 2);
        assertTrue(texts(again).contains("共有收藏（2）"));
    }

    @Test
    public void downloadingAFavouriteInstallsItAndItsButtonThenOpensTheGame() throws Exception {
        String id = signedIn();
        favorite(id, "3", "5");
        wifi();
        Activity a = screen(FavoriteManageActivity.class);
        ListView list = a.findViewById(R.id.favorites_listview);
        // Row 1 is game 3; its click queues the download and toasts at once.
        rows(list, 2).get(1).findViewById(R.id.operate_ibtn).performClick();
        assertEquals("下载：僵尸防线", ShadowToast.getTextOfLatestToast());
        // State 4 is reached only after the download, the installer start and the install report
        // have all happened.
        waitFor(() -> Integer.valueOf(4).equals(tag(list, 1)));
        assertEquals(List.of("僵尸防线.apk"), installersStarted());
        assertTrue(ShadowToast.showedToast("僵尸防线已安装成功"));
        assertEquals(R.drawable.open_btn_bg, image(list.getChildAt(1), R.id.operate_ibtn));
        // Row 0 (game 5) stays untouched at 0.
        assertEquals(0, tag(list, 0));
        for (View row : rows(list, 2)) {
            // Downloading must not change either row's favourite button.
            assertEquals(R.drawable.favorited_btn_bg, image(row, R.id.favorite_ibtn));
        }
        // After the device has the package, an open click launches that package's launcher
        // activity.
        installOnDevice(ZOMBIE);
        list.getChildAt(1).findViewById(R.id.operate_ibtn).performClick();
        assertEquals(ZOMBIE, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void downloadAllQueuesEveryFavouriteNotInstalled() throws Exception {
        String id = signedIn();
        favorite(id, "3", "5", "7");
        // Game 7 is recorded as installed, so it starts at state 4 and download-all must skip it.
        downloaded(id, "7", "宝石消消乐", "com.example.stubgames.baoshixiaoxiao", true);
        wifi();
        Activity a = screen(FavoriteManageActivity.class);
        ListView list = a.findViewById(R.id.favorites_listview);
        rows(list, 3);
        // Rows are 7, 5, 3: only row 0 is installed.
        assertEquals(List.of(4, 0, 0), List.of(tag(list, 0), tag(list, 1), tag(list, 2)));
        a.findViewById(R.id.download_all_btn).performClick();
        List<String> started = new ArrayList<>();
        // Installer intents arrive one by one and each call consumes them, so they are collected
        // until both have come.
        waitFor(() -> {
            started.addAll(installersStarted());
            return started.size() == 2;
        });
        // The two downloads may finish in either order, so the names are sorted before comparing.
        started.sort(null);
        assertEquals(List.of("僵尸防线.apk", "极速赛车.apk"), started);
        Activity again = screen(FavoriteManageActivity.class);
        ListView after = again.findViewById(R.id.favorites_listview);
        rows(after, 3);
        // A reopened screen reads the new records and shows all three rows installed.
        assertEquals(List.of(4, 4, 4), List.of(tag(after, 0), tag(after, 1), tag(after, 2)));
    }

    @Test
    public void downloadProgressReachesTheRowThroughTheReceiverOnEvenPercentages() throws Exception {
        // No wifi() call is needed here, since the test only sends the broadcasts the download
        // service would send.
        String id = signedIn();
        favorite(id, "3", "5");
        Activity a = screen(FavoriteManageActivity.class);
        ListView list = a.findViewById(R.id.favorites_listview);
        rows(list, 2);
        // A START_DOWNLOAD broadcast for game 3 must move row 1 to state 1 with the start
        // drawable.
        app().sendBroadcast(new Intent("com.garrolin.xunyoubao.action.START_DOWNLOAD").putExtra("gameId", "3"));
        waitFor(() -> Integer.valueOf(1).equals(tag(list, 1)));
        assertEquals(R.drawable.start_btn_bg, image(list.getChildAt(1), R.id.operate_ibtn));
        app().sendBroadcast(new Intent("com.garrolin.xunyoubao.action.DOWNLOADING").putExtra("gameId", "3")
                .putExtra("count", 2048L).putExtra("current", 512L));
        // A condition that holds at once, so that the unchanged state is checked only after the
        // broadcast has had its turn.
        waitFor(() -> true);
        // 512 of 2048 bytes is 25 %, an odd value, so the row is left as it was.
        assertEquals(1, tag(list, 1)); // 25 %: odd, no redraw
        app().sendBroadcast(new Intent("com.garrolin.xunyoubao.action.DOWNLOADING").putExtra("gameId", "3")
                .putExtra("count", 2048L).putExtra("current", 1024L));
        // 1024 of 2048 is 50 %, even, so the row redraws in state 2.
        waitFor(() -> Integer.valueOf(2).equals(tag(list, 1)));
        RoundProgressBar ring = list.getChildAt(1).findViewById(R.id.download_roundprogressbar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The ring's drawn value is read from its private progress field, because only that field
        // shows what the receiver set.
        java.lang.reflect.Field drawn = RoundProgressBar.class.getDeclaredField("progress");
        drawn.setAccessible(true);
        // 50 here is the percentage from 1024 * 100 / 2048.
        assertEquals(50, drawn.getInt(ring));
        // Progress for game 3 never reaches row 0.
        assertEquals(0, tag(list, 0));
        // The INSTALLED broadcast ends the download: state 4 and the ring hidden again.
        app().sendBroadcast(new Intent("com.garrolin.xunyoubao.action.INSTALLED").putExtra("gameId", "3")
                .putExtra("packageName", ZOMBIE));
        waitFor(() -> Integer.valueOf(4).equals(tag(list, 1)));
        assertEquals(View.GONE, ring.getVisibility());
    }

    @Test
    public void aDownloadedFileInstallsFromItsRowAndAMissingFileOrGameIsTold() throws Exception {
        String id = signedIn();
        // 雷霆飞机's file is missing; no other test downloads it (Robolectric caches a parsed APK by its path).
        favorite(id, "3", "12", "7");
        // Rows are 7, 12, 3. Only game 3 has a file on disk.
        apks("3", "僵尸防线");
        downloaded(id, "3", "僵尸防线", ZOMBIE, false);
        downloaded(id, "12", "雷霆飞机", "com.example.stubgames.leitingfeiji", false);
        // Game 7's record has an empty package name.
        downloaded(id, "7", "宝石消消乐", "", false);
        Activity a = screen(FavoriteManageActivity.class);
        ListView list = a.findViewById(R.id.favorites_listview);
        rows(list, 3);
        // Row 2 (game 3) has a downloaded but not yet installed file, so it shows the install
        // drawable.
        assertEquals(R.drawable.install_apk_btn_bg, image(list.getChildAt(2), R.id.operate_ibtn));
        // Row 0 (game 7) already has a finished record, so its click only reports that it was
        // downloaded before.
        list.getChildAt(0).findViewById(R.id.operate_ibtn).performClick();
        assertEquals("您已经下载过该游戏", ShadowToast.getTextOfLatestToast());
        // Row 1 (game 12) has a record but no file, so the install attempt reports a missing or
        // broken package.
        list.getChildAt(1).findViewById(R.id.operate_ibtn).performClick();
        waitFor(() -> ShadowToast.showedToast("雷霆飞机 安装包异常或不存在"));
        // Row 2 installs from the file, so the installer intent names 僵尸防线.apk and the record is
        // marked installed.
        list.getChildAt(2).findViewById(R.id.operate_ibtn).performClick();
        assertEquals("正在安装 僵尸防线", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.showedToast("僵尸防线已安装成功"));
        assertEquals(List.of("僵尸防线.apk"), installersStarted());
        assertTrue(app().db.findAllByWhere(DownloadGame.class, "gameId='3'").get(0).installed);
        View installed = list.getChildAt(2).findViewById(R.id.operate_ibtn);
        assertEquals(4, installed.getTag());
        // The package was never registered with installOnDevice, so the open click finds no
        // launcher and asks for a reinstall.
        installed.performClick();
        assertEquals("没有找到 僵尸防线 请尝试重新安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstallMarksTheInstalledGamesOwnRowNotTheLastDrawn() throws Exception {
        String id = signedIn();
        // Rows are 3, 5. Row 0 is game 3, and row 1 is the one the list drew last.
        favorite(id, "5", "3");
        apks("3", "僵尸防线");
        downloaded(id, "3", "僵尸防线", ZOMBIE, false);
        Activity a = screen(FavoriteManageActivity.class);
        ListView list = a.findViewById(R.id.favorites_listview);
        rows(list, 2).get(0).findViewById(R.id.operate_ibtn).performClick();
        waitFor(() -> ShadowToast.showedToast("僵尸防线已安装成功") && Integer.valueOf(4).equals(tag(list, 0)));
        // The install report must mark the row of the game that was installed, row 0, and leave
        // row 1 at 0.
        assertEquals(0, tag(list, 1));
    }

    // ------------------------------------------------------------------ local APKs (J35, J36)

    @Test
    public void localApksListWithStateSizeAndTotalAndOpenOrInstall() throws Exception {
        String id = signedIn();
        File[] files = apks("1", "塔防三国", "2", "西游跑酷");
        // A non-APK file in the folder must not become a row, hence two rows below.
        new File(AppConfig.DOWNLOAD_DIR, "notes.txt").createNewFile();
        downloaded(id, "2", "西游跑酷", "com.example.stubgames.xiyoupaoku", false);
        // 塔防三国 has no download record; it counts as installed because its package is on the
        // device.
        installOnDevice("com.example.stubgames.tafangsanguo");
        Activity a = fromSidebar(R.id.apk_manage_btn);
        assertTrue(a instanceof ApkManageActivity);
        ListView list = a.findViewById(R.id.apk_listview);
        List<View> rows = rows(list, 2);
        // The header total is the two files' summed length, formatted the way the app formats it.
        String size = Formatter.formatFileSize(a, files[0].length() + files[1].length());
        assertTrue(texts(a).contains("共有安装包（2），占用" + size));
        // The row order is not fixed, so each row is found by the name it contains.
        View tower = texts(rows.get(0)).contains("塔防三国") ? rows.get(0) : rows.get(1);
        View west = tower == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals("已安装 | " + Formatter.formatFileSize(a, files[0].length()),
                ((TextView) tower.findViewById(R.id.apk_state_info_txt)).getText().toString());
        assertEquals("未安装 | " + Formatter.formatFileSize(a, files[1].length()),
                ((TextView) west.findViewById(R.id.apk_state_info_txt)).getText().toString());
        assertEquals(R.drawable.open_btn_bg, image(tower, R.id.operate_ibtn));
        // Open on the installed package starts its launcher activity.
        tower.findViewById(R.id.operate_ibtn).performClick();
        assertEquals("com.example.stubgames.tafangsanguo",
                shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        // 西游跑酷 is not installed, so its button installs the file and updates the user's record for
        // game 2.
        west.findViewById(R.id.operate_ibtn).performClick();
        assertEquals("正在安装 西游跑酷", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.showedToast("西游跑酷已安装成功"));
        assertEquals(List.of("西游跑酷.apk"), installersStarted());
        assertTrue(app().db.findAllByWhere(DownloadGame.class, "gameId='2'").get(0).installed);
        // After the install, the list refreshes until both rows' state lines begin with 已安装.
        waitFor(() -> texts(list).stream().filter(t -> t.startsWith("已安装")).count() == 2);
    }

    @Test
    public void installingALocalApkWithNoRecordOfTheUserNamesItByTheApk() throws Exception {
        // No download record is saved, so the success toast can only take the name from the APK
        // file.
        signedIn();
        apks("2", "西游跑酷");
        Activity a = screen(ApkManageActivity.class);
        rows(a.findViewById(R.id.apk_listview), 1).get(0).findViewById(R.id.operate_ibtn).performClick();
        waitFor(() -> ShadowToast.showedToast("西游跑酷已安装成功"));
        assertEquals(List.of("西游跑酷.apk"), installersStarted());
    }

    @Test
    public void aLocalApkThatFailsToInstallStaysNotInstalled() throws Exception {
        signedIn();
        // Called with no pairs, it only clears the folder, leaving the invalid file written next
        // as the sole APK.
        apks();
        Files.write(new File(AppConfig.DOWNLOAD_DIR, "坏包.apk").toPath(), "no apk".getBytes());
        Activity a = screen(ApkManageActivity.class);
        ListView list = a.findViewById(R.id.apk_listview);
        rows(list, 1).get(0).findViewById(R.id.operate_ibtn).performClick();
        waitFor(() -> ShadowToast.showedToast("坏包 安装包异常或不存在"));
        waitFor(() -> true);
        // The list's second text is the only row's state line, which must still read 未安装.
        assertTrue(texts(list).get(1).startsWith("未安装"));
        assertEquals(R.drawable.install_apk_btn_bg, image(list.getChildAt(0), R.id.operate_ibtn));
    }

    @Test
    public void deletingALocalApkRemovesTheFileTheRowAndItsSize() throws Exception {
        signedIn();
        File[] files = apks("1", "塔防三国", "2", "西游跑酷");
        Activity a = screen(ApkManageActivity.class);
        ListView list = a.findViewById(R.id.apk_listview);
        View first = rows(list, 2).get(0);
        // The first row's first text is its name, which matches the start of one of the two file
        // names.
        String name = texts(first).get(0);
        File gone = files[0].getName().startsWith(name) ? files[0] : files[1];
        File kept = gone == files[0] ? files[1] : files[0];
        first.findViewById(R.id.delete_ibtn).performClick();
        rows(list, 1);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertFalse(texts(a).contains(name));
        // The header must now count one package, sized at the kept file's length alone.
        assertTrue(texts(a).contains("共有安装包（1），占用" + Formatter.formatFileSize(a, kept.length())));
        list.getChildAt(0).findViewById(R.id.delete_ibtn).performClick();
        // Deleting the last row empties the list; the header switches to its empty message and the
        // folder is left with no files.
        rows(list, 0);
        assertTrue(texts(a).contains("当前没有安装包"));
        assertEquals(0, new File(AppConfig.DOWNLOAD_DIR).listFiles().length);
    }

    // ------------------------------------------------------------------ system messages (J37, B4)

    static List<SysMessage> stored() {
        // All stored system messages, with no filter, read straight from the app's database.
        return app().db.findAll(SysMessage.class);
    }

    @Test
    public void aFirstStartKeepsOnlyTheNewestMessage() throws Exception {
        // On a first start with no stored messages, only the newest (msg_id 3) is kept, unread,
        // both in the database and in app().sysMessages.
        waitFor(() -> stored().size() == 1);
        assertEquals(3, stored().get(0).msg_id);
        assertFalse(stored().get(0).isReaded);
        assertEquals(1, app().sysMessages.size());
    }

    @Test
    public void messagesNewerThanTheLastKeptAreFetchedListedNewestFirstAndReadByATap() throws Exception {
        waitFor(() -> stored().size() == 1);
        // The stored messages are cleared and replaced by one older, read message, so the next
        // fetch must add only what is newer than msg_id 1.
        for (SysMessage m : stored()) {
            app().db.delete(m);
        }
        SysMessage old = new SysMessage();
        old.msg_id = 1;
        old.content = "<b>欢迎使用寻游宝</b><br/>每天为你推荐好玩的手机游戏。";
        old.addtime = "2014-06-01 09:00:00";
        old.isReaded = true;
        app().db.save(old);
        signedIn();
        // After sign-in the app holds three messages, the kept one plus two newer ones from the
        // server, in memory and in the database.
        waitFor(() -> app().sysMessages.size() == 3 && stored().size() == 3);

        ActivityController<MainActivity> main = main();
        // The sidebar button's have_new_iv dot is shown while any message is unread.
        View unread = main.get().findViewById(R.id.msg_manage_btn).findViewById(R.id.have_new_iv);
        assertEquals(View.VISIBLE, unread.getVisibility());
        main.get().findViewById(R.id.msg_manage_btn).performClick();
        Activity a = openNext();
        assertTrue(a instanceof MsgManageActivity);
        ListView list = a.findViewById(R.id.msg_listview);
        List<View> rows = rows(list, 3);
        // Rows are newest first; the date is shown to the minute, and the row's third text is the
        // content.
        assertEquals(List.of("系统消息", "2014-06-20 18:00", "本周精品游戏已更新，快去精品栏目看看吧。"), texts(rows.get(0)));
        assertEquals("新功能：可以把分类搜索的条件保存为自定义分类了。", texts(rows.get(1)).get(2));
        // The kept message's HTML renders without its tags; its break becomes a newline, removed
        // here before comparing.
        assertEquals("欢迎使用寻游宝每天为你推荐好玩的手机游戏。", texts(rows.get(2)).get(2).replace("\n", ""));
        assertEquals(R.drawable.unread_bg, image(rows.get(0), R.id.read_icon_iv));
        assertEquals(R.drawable.readed_bg, image(rows.get(2), R.id.read_icon_iv));
        assertEquals(3, ((SysMessage) list.getItemAtPosition(0)).msg_id);

        // Tapping row 0 marks message 3 read in both the row icon and the database.
        list.performItemClick(rows.get(0), 0, 0);
        waitFor(() -> image(list.getChildAt(0), R.id.read_icon_iv) == R.drawable.readed_bg);
        assertEquals(R.drawable.unread_bg, image(list.getChildAt(1), R.id.read_icon_iv));
        assertTrue(app().db.findAllByWhere(SysMessage.class, "msg_id=3").get(0).isReaded);
        // Message 2 is still unread, so the dot stays after the main screen resumes.
        main.pause().resume();
        assertEquals(View.VISIBLE, unread.getVisibility());

        // Reading message 2 leaves nothing unread, so after the main screen resumes the dot is
        // hidden.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> image(list.getChildAt(1), R.id.read_icon_iv) == R.drawable.readed_bg);
        a.finish();
        main.pause().resume();
        assertEquals(View.INVISIBLE, unread.getVisibility());
    }
}
