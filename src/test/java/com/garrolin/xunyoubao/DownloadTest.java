/*
 * Drives the app's download flow end to end under Robolectric, with every HTTP and HTTPS request
 * routed through Gate. Gate is a local proxy that forwards to the server at the original
 * http.proxyPort. It can hold each APK reply after its first HOLD bytes, or hold every reply, so a
 * test can watch a download part-way, pause it and then let it finish. setUp points both proxy
 * properties at the gate, turns Wi-Fi on and empties the download directory; tearDown opens the
 * gate, points them back at the server and destroys the service. Helper methods find cards, rows,
 * button states, texts and stored records, which the tests tap through and check.
 */
package com.garrolin.xunyoubao;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.ui.activity.DownloadManageActivity;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 11: the download service, the download buttons, the download manager, installing. */
public class DownloadTest extends AppTestBase {

    /** The app's network (its HTTP and HTTPS proxy): holds APKs after HOLD bytes (2 %) while `open` is shut, replies while `replies` is. */
    static final class Gate {
        /**
         * held() waits for each .apk.temp file to be exactly this long. Every APK connection
         * passes this many bytes before it waits, so a download that is paused and resumed on a
         * new connection reaches 2 * HOLD.
         */
        static final int HOLD = 4110;
        /**
         * Read once, when the first Gate is built and before setUp redirects http.proxyPort;
         * tearDown restores the property to this value.
         */
        final int server = Integer.getInteger("http.proxyPort");
        final ServerSocket socket;
        /**
         * A latch with count 0 lets await return at once, so nothing is held until a test puts a
         * CountDownLatch(1) here. The field is volatile because serve threads read it.
         */
        volatile CountDownLatch open = new CountDownLatch(0);
        /**
         * Shut by openSlowly, which holds every reply in the same way until a screen is built.
         */
        volatile CountDownLatch replies = new CountDownLatch(0);
        /**
         * A cached pool, because the accept loop, each client and each request-body copy all need
         * threads of their own.
         */
        final ExecutorService pool = Executors.newCachedThreadPool();

        Gate() throws Exception {
            // Port 0 takes any free port on the loopback address; the proxy properties then name
            // this port.
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            // Accepts clients forever and serves each on its own pool thread, so one held APK does
            // not block the app's other requests.
            pool.submit(() -> {
                while (true) {
                    Socket client = socket.accept();
                    pool.submit(() -> serve(client));
                }
            });
        }

        /**
         * Returns a value so that the lambda that submits it is a Callable, which may throw the
         * checked exceptions raised here.
         */
        Object serve(Socket c) throws Exception {
            // Both sockets close when the exchange ends, which also ends the client's read.
            try (Socket client = c; Socket back = new Socket(InetAddress.getLoopbackAddress(), server)) {
                InputStream in = client.getInputStream();
                // head() keeps the blank line that ends the head. The `$` matches before that last
                // CRLF, so "Host: x\r\n\r\n" becomes "Host: x\r\nConnection: close\r\n\r\n". The
                // server then closes after one reply, and the final transferTo reaches end of
                // stream.
                String head = head(in).replaceFirst("\r\n$", "\r\nConnection: close\r\n");
                // ISO-8859-1 turns each char back into the single byte that head() read.
                back.getOutputStream().write(head.getBytes(ISO_8859_1));
                // Any request body is copied in the background, so reading the reply is not
                // blocked behind it.
                pool.submit(() -> in.transferTo(back.getOutputStream()));
                InputStream from = back.getInputStream();
                // The timed wait lets a reply through after 30 seconds even if no one opens the
                // latch.
                replies.await(30, TimeUnit.SECONDS);
                // Holds only GET requests for a path ending in ".apk". (?s) lets .* cover the
                // remaining header lines, so a request for an image is passed straight through.
                if (head.matches("GET \\S+\\.apk (?s).*")) {
                    // The reply head and exactly HOLD body bytes are buffered first; readNBytes
                    // blocks until it has them or the stream ends.
                    ByteArrayOutputStream first = new ByteArrayOutputStream();
                    first.write(head(from).getBytes(ISO_8859_1));
                    first.write(from.readNBytes(HOLD));
                    first.writeTo(client.getOutputStream());
                    // The client now holds HOLD bytes and waits here until a test counts the latch
                    // down.
                    open.await(30, TimeUnit.SECONDS);
                }
                // Streams the rest of the reply until the server closes; the byte count is
                // returned only to satisfy Callable.
                return from.transferTo(client.getOutputStream());
            }
        }

        /**
         * Reads one byte at a time so that no byte past the blank line is consumed, which leaves
         * the body for the caller. It stops at "\r\n\r\n" or at end of stream.
         */
        static String head(InputStream in) throws Exception {
            StringBuilder s = new StringBuilder();
            for (int b; !s.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; ) {
                s.append((char) b);
            }
            return s.toString();
        }
    }

    /**
     * Static and built on first use, so one socket and its threads serve every test that follows.
     */
    static Gate gate;
    /**
     * Kept so that tearDown can destroy the service that a test started.
     */
    ServiceController<GarroLinService> service;

    @Before
    public void setUp() throws Exception {
        gate = gate == null ? new Gate() : gate;
        // Both schemes go through the gate; tearDown points them back at the server afterwards.
        System.setProperty("http.proxyPort", "" + gate.socket.getLocalPort());
        System.setProperty("https.proxyPort", "" + gate.socket.getLocalPort());
        // With Wi-Fi on, a tapped download starts at once; withoutWifiTheAppAsksFirst turns it off
        // to get the question instead.
        wifi(true);
        // mkdirs comes first so that listFiles does not return null on a fresh device.
        new File(AppConfig.DOWNLOAD_DIR).mkdirs();
        // Leftover .apk and .apk.temp files would change what held() and the apk() checks see in
        // this test.
        for (File old : new File(AppConfig.DOWNLOAD_DIR).listFiles()) {
            old.delete();
        }
    }

    @After
    public void tearDown() {
        // Releases any serve thread still holding an APK, so it finishes now instead of waiting
        // out its 30 seconds during a later test.
        gate.open.countDown();
        System.setProperty("http.proxyPort", "" + gate.server);
        System.setProperty("https.proxyPort", "" + gate.server);
        // Null when the test never started the service.
        if (service != null) {
            service.destroy();
        }
    }

    static void wifi(boolean on) {
        // The last argument is the network's connected flag, which matches the state passed in.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** Starts the service asked for, as Android does. */
    GarroLinService startService() {
        // Robolectric only records startService, so the test builds the service from the recorded
        // intent and runs create and startCommand (flags 0, startId 1) as the platform would.
        Intent asked = shadowOf(app()).getNextStartedService();
        service = Robolectric.buildService(GarroLinService.class, asked).create().startCommand(0, 1);
        // Tests reach downloadList and downloadTasks through this static instance.
        return GarroLinService.getInstance();
    }

    /** A signed-in user's start: the splash screen (asking for the service), then the main screen. */
    Activity launch() throws Exception {
        // signedIn stores a user id and runs the application's onCreate again, so the launch sees
        // a returning user.
        signedIn();
        // Opens the launcher activity (the splash screen), which asks for the service. The service
        // is started next, and then the screen that the splash asked for is opened.
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        startService();
        Activity main = openNext();
        // The tests use cards 0 to 3, so the launch waits until more than three are shown.
        waitFor(() -> cards(main).size() > 3);
        return main;
    }

    /** A tap, after what the device had to do first. */
    static void tap(Object screen, int... button) throws Exception {
        // Idles the main looper once, so posted UI updates land before the click.
        waitFor(() -> true);
        (button.length > 0 ? root(screen).findViewById(button[0]) : root(screen)).performClick();
    }

    static View root(Object screen) {
        // A screen is either an Activity or a view such as a card, a row or a dialog's decor view.
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    /**
     * Depth first, including the root itself.
     */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        // The loop condition checks for ViewGroup, so a leaf view ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The rows (nearest ancestors holding the button) of the names. */
    static List<View> rows(Object screen, int name, int button) {
        List<View> out = new ArrayList<>();
        for (View v : all(root(screen), name)) {
            // Climbs from a name text to the first ancestor that contains the button, for example
            // from a game's name up to the card that holds download_btn.
            while (v.findViewById(button) == null) {
                v = (View) v.getParent();
            }
            out.add(v);
        }
        return out;
    }

    static List<View> cards(Activity main) {
        // Main-screen cards pair game_name_text with download_btn.
        return rows(main, R.id.game_name_text, R.id.download_btn);
    }

    static View row(Activity a, String name) {
        List<View> found = rows(a, R.id.game_name_text, R.id.download_btn);
        // Manager rows pair game_name_txt with download_ibtn, so both kinds are searched. The
        // first row whose name matches is returned, or null while none is shown.
        found.addAll(rows(a, R.id.game_name_txt, R.id.download_ibtn));
        return found.stream().filter(v -> name.equals(name(v))).findFirst().orElse(null);
    }

    static List<String> names(Activity a, int list) {
        List<String> out = new ArrayList<>();
        // Limited to one list, such as download_task_layout or downloaded_record_layout.
        for (View v : rows(a.findViewById(list), R.id.game_name_txt, R.id.download_ibtn)) {
            out.add(name(v));
        }
        return out;
    }

    static String name(View row) {
        // Uses whichever name id the row contains.
        return text(row, row.findViewById(R.id.game_name_text) != null ? R.id.game_name_text : R.id.game_name_txt);
    }

    static String text(Object screen, int id) {
        return ((TextView) root(screen).findViewById(id)).getText().toString();
    }

    static int state(Object screen) {
        // The button's tag holds the download state. The detail page has download_ibtn and cards
        // have download_btn. The tests read 2 while a download runs, 1 after pausing it and 4
        // after it finishes.
        return (Integer) root(screen).findViewById(screen instanceof Activity ? R.id.download_ibtn : R.id.download_btn).getTag();
    }

    static int image(View row, int button) {
        // The drawable's resource id, compared with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    static int ring(View ring) throws Exception {
        // Reads the ring view's private int field "progress" by reflection; getDeclaredField looks
        // only at the view's own class.
        java.lang.reflect.Field progress = ring.getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(ring);
    }

    /** Every text that the view shows from now on. */
    static List<String> shown(Object screen, int id) {
        // Copy-on-write, so tests can read the list while the listener is adding to it.
        List<String> out = new CopyOnWriteArrayList<>();
        ((TextView) root(screen).findViewById(id)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            // Records each text as it changes, which keeps short-lived texts such as a speed.
            public void afterTextChanged(Editable s) {
                out.add(s.toString());
            }
        });
        return out;
    }

    static boolean speedShown(List<String> shown) {
        // Speed texts end in "k/s"; "0B/s" does not match.
        return shown.stream().anyMatch(t -> t.endsWith("k/s"));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static File apk(String name, String ext) {
        // DOWNLOAD_DIR is used with no separator added, as in "<dir><name>.apk.temp" while
        // downloading and "<dir><name>.apk" after the rename.
        return new File(AppConfig.DOWNLOAD_DIR + name + ext);
    }

    static void held(String... names) throws Exception {
        // True once each named download holds exactly the bytes the gate let through.
        waitFor(() -> List.of(names).stream().allMatch(n -> apk(n, ".apk.temp").length() == Gate.HOLD));
    }

    static DownloadGame record(String name) {
        // The first stored DownloadGame with that gameName, or null once it is deleted.
        List<DownloadGame> found = app().db.findAllByWhere(DownloadGame.class, "gameName='" + name + "'");
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean running(String name) {
        // The service keys running downloads by gameId.
        return GarroLinService.getInstance().downloadTasks.containsKey(record(name).gameId);
    }

    static byte[] served(String gameId) throws Exception {
        // The server's file for a game starts with "<gameId>-". get() fails the test when there is
        // none. The stream is closed by the try.
        try (var apks = Files.list(Paths.get("target/stub-apks"))) {
            return Files.readAllBytes(apks.filter(p -> p.getFileName().toString().startsWith(gameId + "-")).findFirst().get());
        }
    }

    /** Opens the screen asked for last; the server's replies come once it is up, as over a real network. */
    static Activity openSlowly() throws Exception {
        // Shut before the activity is built, so its requests are answered only after it is up.
        // finally opens the latch even when building fails.
        gate.replies = new CountDownLatch(1);
        try {
            return open(shadowOf(app()).getNextStartedActivity());
        } finally {
            gate.replies.countDown();
        }
    }

    static Activity manager(Activity main) throws Exception {
        tap(main, R.id.download_manage_btn);
        return openNext();
    }

    /** The device's installer: installs the APK that the app handed it, with a launcher activity. */
    static String installAsDevice() throws Exception {
        // nextStarted is the app's view intent, whose data path is the downloaded APK. The package
        // read from it is installed.
        PackageInfo info = app().getPackageManager().getPackageArchiveInfo(nextStarted().getData().getPath(), 0);
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        // A MAIN/LAUNCHER activity makes the package launchable, so the app's "open" starts an
        // intent naming it.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        return info.packageName;
    }

    static String started() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // The package of an explicit intent, or the action of an implicit one such as the
        // installer's ACTION_VIEW.
        return next.getComponent() != null ? next.getComponent().getPackageName() : next.getAction();
    }

    static Game game(String id, String name) {
        Game g = new Game();
        g.id = id;
        g.name = name;
        // The path ends in ".apk", so the gate holds this download.
        g.gameurl = "http://games.example/apk/" + id + ".apk";
        return g;
    }

    @Test
    public void serviceDownloadsRenamesAndHandsTheApkToTheInstaller() throws Exception {
        signedIn();
        app().startService(new Intent(app(), GarroLinService.class));
        GarroLinService svc = startService();
        // Shut before addGame, so the download stops at HOLD bytes and can be seen mid-way.
        gate.open = new CountDownLatch(1);
        svc.addGame(game("3", "僵尸防线"));
        held("僵尸防线");
        gate.open.countDown();
        assertEquals("com.example.stubgames.jiangshifangxian", installAsDevice());
        // installed is set after the app sees the package arrive.
        waitFor(() -> record("僵尸防线").installed);
        assertEquals("僵尸防线已安装成功", toast());
        assertEquals("com.example.stubgames.jiangshifangxian", record("僵尸防线").packageName);
        assertEquals(1, record("僵尸防线").downloaded);
        // The renamed file matches the server's bytes, so the held and released parts were joined
        // whole.
        assertArrayEquals(served("3"), Files.readAllBytes(apk("僵尸防线", ".apk").toPath()));
        assertFalse(apk("僵尸防线", ".apk.temp").exists());
        assertTrue(svc.downloadList.isEmpty());
    }

    @Test
    public void aDownloadCutOffFreesItsPlaceAndStartsAgain() throws Exception {
        signedIn();
        app().startService(new Intent(app(), GarroLinService.class));
        GarroLinService svc = startService();
        // With http pointing where nothing listens, the download fails at once.
        cut("http");
        svc.addGame(game("3", "僵尸防线"));
        // A failed download leaves downloadTasks but stays listed, no longer downloading.
        waitFor(() -> svc.downloadTasks.isEmpty());
        assertFalse(svc.downloadList.get(0).isDownloading);
        // Restores the gate so that scheduling the game again completes the download.
        System.setProperty("http.proxyPort", "" + gate.socket.getLocalPort());
        svc.scheduleGame(game("3", "僵尸防线"), false);
        assertEquals("com.example.stubgames.jiangshifangxian", installAsDevice());
    }

    @Test
    public void cardDownloadsPausesResumesInstallsOpensAndMends() throws Exception {
        Activity main = launch();
        List<View> cards = cards(main);
        View card = cards.get(0);
        String name = name(card);
        View ring = card.findViewById(R.id.download_roundprogressbar);
        // Held, so the pause and the resume happen while the download is still running.
        gate.open = new CountDownLatch(1);
        tap(card, R.id.download_btn);
        assertEquals("下载：" + name, toast());
        held(name);
        waitFor(() -> state(card) == 2);
        assertEquals(View.VISIBLE, ring.getVisibility());
        tap(card, R.id.download_btn);
        assertEquals(1, state(card));
        tap(card, R.id.download_btn);
        assertEquals(2, state(card));
        // The resumed download opens a new connection, which also passes HOLD bytes, so the ring
        // reaches 2 * 2 = 4.
        waitFor(() -> ring(ring) == 4);
        gate.open.countDown();
        waitFor(() -> state(card) == 4);
        assertArrayEquals(served(record(name).gameId), Files.readAllBytes(apk(name, ".apk").toPath()));
        String pkg = installAsDevice();
        tap(card, R.id.download_btn);
        assertEquals(pkg, started());
        // Only the tapped card changed state.
        for (int i = 1; i < cards.size(); i++) {
            assertEquals(0, state(cards.get(i)));
        }
        // a game that the device never installed, and a download that was no APK
        View other = cards.get(1);
        String gone = name(other);
        tap(other, R.id.download_btn);
        waitFor(() -> state(other) == 4);
        // A finished download hands the APK to the installer.
        assertEquals(Intent.ACTION_VIEW, started());
        Game picture = game("9", "火柴人闯关");
        picture.gameurl = "http://games.example/img/9/icon.png";
        GarroLinService.getInstance().addGame(picture);
        waitFor(() -> "火柴人闯关 安装包异常或不存在".equals(toast()));
        // on the hot list, the one that was no APK was downloaded already; the other is mended
        tap(main, R.id.hot_layout);
        // Both rows load asynchronously on the hot list.
        waitFor(() -> row(main, gone) != null && row(main, "火柴人闯关") != null);
        View card2 = row(main, gone);
        tap(row(main, "火柴人闯关"), R.id.download_btn);
        assertEquals("您已经下载过该游戏", toast());
        assertEquals(4, state(card2));
        tap(card2, R.id.download_btn);
        assertEquals("没有找到 " + gone + " 请尝试重新安装", toast());
        // State 3 after the warning; the next tap installs the APK again.
        assertEquals(3, state(card2));
        tap(card2, R.id.download_btn);
        assertEquals("正在安装 " + gone, toast());
        waitFor(() -> (gone + "已安装成功").equals(toast()));
        assertEquals(4, state(card2));
        assertEquals(0, state(cards(main).get(cards(main).size() - 1)));
        assertEquals(Intent.ACTION_VIEW, started());
        // Without its APK, the card goes back to state 0 and downloads from the start.
        assertTrue(apk(gone, ".apk").delete());
        tap(card2, R.id.download_btn);
        assertEquals(0, state(card2));
        tap(card2, R.id.download_btn);
        assertEquals("下载：" + gone, toast());
        waitFor(() -> state(card2) == 4);
    }

    @Test
    public void detailPageDownloadsWithItsRingAndSpeedThenOpens() throws Exception {
        // Tapping a card opens that game's detail page.
        tap(cards(launch()).get(1));
        Activity detail = openSlowly();
        waitFor(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        List<String> shown = shown(detail, R.id.download_txt);
        View ring = detail.findViewById(R.id.download_roundprogressbar);
        int counted = Integer.parseInt(text(detail, R.id.download_count_txt));
        assertEquals("下载", text(detail, R.id.download_txt));
        gate.open = new CountDownLatch(1);
        tap(detail, R.id.download_ibtn);
        assertEquals("等待中...", text(detail, R.id.download_txt));
        // The count on the page rises by one as soon as the download is tapped.
        assertEquals("" + (counted + 1), text(detail, R.id.download_count_txt));
        waitFor(() -> speedShown(shown));
        assertEquals(2, state(detail));
        // HOLD bytes are 2% of this APK.
        assertEquals(2, ring(ring));
        tap(detail, R.id.download_ibtn);
        assertEquals("继续下载", text(detail, R.id.download_txt));
        tap(detail, R.id.download_ibtn);
        // Right after resuming, no bytes have arrived yet.
        assertEquals("0B/s", text(detail, R.id.download_txt));
        gate.open.countDown();
        waitFor(() -> state(detail) == 4);
        assertTrue(shown.contains("安装中..."));
        assertEquals("打开", text(detail, R.id.download_txt));
        assertEquals(View.GONE, ring.getVisibility());
        String pkg = installAsDevice();
        tap(detail, R.id.download_ibtn);
        assertEquals(pkg, started());
    }

    @Test
    public void managerShowsRunningDownloadsTurnsThemOnAndOffAndDeletesOne() throws Exception {
        Activity main = launch();
        List<String> names = new ArrayList<>();
        gate.open = new CountDownLatch(1);
        // Four downloads are asked for, but the service runs at most three, so the fourth waits.
        for (int i = 0; i < 4; i++) {
            names.add(name(cards(main).get(i)));
            tap(cards(main).get(i), R.id.download_btn);
        }
        held(names.get(0), names.get(1), names.get(2));
        Activity manager = manager(main);
        List<String> speeds = shown(manager, R.id.download_speed_txt);
        assertEquals("下载任务（4）", text(manager, R.id.downloading_count_txt));
        assertEquals(3, GarroLinService.getInstance().downloadTasks.size());
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = row(manager, names.get(i));
            // The three running downloads hold HOLD bytes (2%); the waiting one has none.
            assertEquals(i < 3 ? "2%" : "0%", text(rows[i], R.id.cur_download_percent_txt));
            assertEquals(i < 3 ? R.drawable.pause_btn_bg : R.drawable.start_btn_bg, image(rows[i], R.id.download_ibtn));
        }
        // starting the waiting fourth pauses the first
        tap(rows[3], R.id.download_ibtn);
        assertEquals(R.drawable.start_btn_bg, image(rows[0], R.id.download_ibtn));
        assertEquals(R.drawable.pause_btn_bg, image(rows[3], R.id.download_ibtn));
        assertFalse(running(names.get(0)));
        waitFor(() -> speedShown(speeds));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.download_speed_txt).getVisibility());
        // pausing the second lets the first go on
        tap(rows[1], R.id.download_ibtn);
        assertEquals(R.drawable.start_btn_bg, image(rows[1], R.id.download_ibtn));
        // The first download resumes on a new connection and is held again at 2 * HOLD.
        waitFor(() -> image(rows[0], R.id.download_ibtn) == R.drawable.pause_btn_bg
                && apk(names.get(0), ".apk.temp").length() == 2 * Gate.HOLD);
        assertFalse(running(names.get(1)));
        // a row's icon opens the detail page with the game's id only
        tap(rows[1], R.id.game_icon_iv);
        Activity detail = openSlowly();
        // Only the gameId extra is set, so the detail page loads the game itself.
        assertNull(detail.getIntent().getSerializableExtra("game"));
        waitFor(() -> "继续下载".equals(text(detail, R.id.download_txt)));
        List<String> shown = shown(detail, R.id.download_txt);
        tap(detail, R.id.download_ibtn);
        assertTrue(running(names.get(1)));
        waitFor(() -> speedShown(shown));
        tap(detail, R.id.download_ibtn);
        assertEquals("继续下载", text(detail, R.id.download_txt));
        assertFalse(running(names.get(1)));
        // deleting a running one
        tap(rows[2], R.id.delete_ibtn);
        assertEquals("下载任务（3）", text(manager, R.id.downloading_count_txt));
        // The deleted row is removed from its list.
        assertNull(rows[2].getParent());
        assertNull(record(names.get(2)));
        assertFalse(apk(names.get(2), ".apk.temp").exists());
        gate.open.countDown();
        // After release, only the three remaining downloads reach the history.
        waitFor(() -> names(manager, R.id.downloaded_record_layout).size() == 3);
        assertFalse(names(manager, R.id.downloaded_record_layout).contains(names.get(2)));
        assertFalse(apk(names.get(2), ".apk").exists());
    }

    @Test
    public void historyInstallsOpensDownloadsAgainAndClears() throws Exception {
        Activity main = launch();
        View older = cards(main).get(0);
        View newer = cards(main).get(1);
        String name = name(newer);
        int counted = Integer.parseInt(text(older, R.id.game_downloadnums_txt));
        tap(older, R.id.download_btn);
        waitFor(() -> state(older) == 4);
        String pkg = installAsDevice();
        // Waits for the next whole second so the two downloads get different times, which fixes
        // the history's newest-first order.
        long second = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > second);
        tap(newer, R.id.download_btn);
        waitFor(() -> state(newer) == 4);
        assertEquals(Intent.ACTION_VIEW, started());
        Activity manager = manager(main);
        assertEquals(List.of(name, name(older)), names(manager, R.id.downloaded_record_layout));
        // The installed game's button opens it.
        tap(row(manager, name(older)), R.id.operate_ibtn);
        assertEquals(pkg, started());
        // the device never installed the newer one
        tap(row(manager, name), R.id.operate_ibtn);
        assertEquals("没有找到 " + name + " 请尝试重新安装", toast());
        tap(row(manager, name), R.id.operate_ibtn);
        assertEquals("正在安装 " + name, toast());
        waitFor(() -> (name + "已安装成功").equals(toast()));
        assertEquals(R.drawable.open_btn_bg, image(row(manager, name), R.id.operate_ibtn));
        assertEquals(Intent.ACTION_VIEW, started());
        // its APK is gone too
        assertTrue(apk(name, ".apk").delete());
        tap(row(manager, name), R.id.operate_ibtn);
        // The first tap updates the row; the second finds no APK and warns.
        tap(row(manager, name), R.id.operate_ibtn);
        assertEquals("没有找到安装包，请尝试重新下载", toast());
        // Downloading again moves the game back to the task list until it finishes.
        tap(row(manager, name), R.id.download_ibtn);
        assertEquals(List.of(name), names(manager, R.id.download_task_layout));
        waitFor(() -> names(manager, R.id.downloaded_record_layout).size() == 2);
        assertTrue(names(manager, R.id.download_task_layout).isEmpty());
        // cleared records still count as downloaded (and the server counted it)
        tap(manager, R.id.clear_download_record_txt);
        assertTrue(names(manager, R.id.downloaded_record_layout).isEmpty());
        assertEquals("下载历史", text(manager, R.id.downloaded_count_txt));
        assertTrue(names(manager(main), R.id.downloaded_record_layout).isEmpty());
        // Cleared records are hidden, not deleted, so the game still counts as downloaded.
        assertTrue(record(name).hide);
        tap(older);
        Activity detail = openSlowly();
        waitFor(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("打开", text(detail, R.id.download_txt));
        // The server counted the download made earlier.
        assertEquals("" + (counted + 1), text(detail, R.id.download_count_txt));
    }

    @Test
    public void withoutWifiTheAppAsksFirstThenDownloadsOrDrops() throws Exception {
        wifi(false);
        Activity main = launch();
        View yes = cards(main).get(0);
        View no = cards(main).get(1);
        tap(yes, R.id.download_btn);
        // Without Wi-Fi, a download tap starts a confirmation activity carrying the game's name.
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(name(yes), ask.getStringExtra("gameName"));
        Activity dialog = open(ask);
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您现在处于非WiFi环境下，确定通过移动网络继续下载游戏：" + name(yes) + " 吗？", text(box, R.id.msg_txt));
        tap(box, R.id.confirm_btn);
        // Confirming closes the dialog activity and starts the download.
        assertTrue(dialog.isFinishing());
        waitFor(() -> state(yes) == 4);
        tap(no, R.id.download_btn);
        open(shadowOf(app()).getNextStartedActivity());
        // Cancelling drops the game without starting it.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cancel_btn);
        assertTrue(GarroLinService.getInstance().downloadList.isEmpty());
        // Lets any posted work run before checking that no temp file was made.
        waitFor(() -> true);
        assertFalse(apk(name(no), ".apk.temp").exists());
        assertTrue(GarroLinService.getInstance().downloadTasks.isEmpty());
    }

    @Test
    public void managerAndDetailSkipAnEventOfNoSizeAndTheManagersSpeedTimerStopsWhenLeft() throws Exception {
        signedIn();
        app().downloadGames.add(new DownloadGame(game("3", "僵尸防线")));
        open(new Intent(app(), GameDetailActivity.class).putExtra("gameId", "3"));
        ActivityController<DownloadManageActivity> manager = Robolectric.buildActivity(DownloadManageActivity.class).setup();
        Intent event = new Intent("com.garrolin.xunyoubao.action.DOWNLOADING").putExtra("gameId", "3").putExtra("loadData", 10L);
        // An event with loadData but no count is skipped by both screens.
        app().sendBroadcast(event);
        // count 2000 with current 1000 gives 1000 * 100 / 2000 = 50%.
        app().sendBroadcast(new Intent(event).putExtra("count", 2000L).putExtra("current", 1000L));
        waitFor(() -> "50%".equals(text(row(manager.get(), "僵尸防线"), R.id.cur_download_percent_txt)));
        Timer speed = ReflectionHelpers.getField(manager.get(), "refreshTimer");
        // Pausing and stopping the manager cancels its refreshTimer, so scheduling on that timer
        // afterwards throws IllegalStateException.
        manager.pause().stop();
        assertThrows(IllegalStateException.class, () -> speed.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }
}
