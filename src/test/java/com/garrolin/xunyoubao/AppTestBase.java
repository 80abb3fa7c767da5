package com.garrolin.xunyoubao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import stubserver.StubServer;

/** Runs the app under Robolectric against the server stand-in, which the JVM reaches through its proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static String proxyPort;

    @BeforeClass
    public static void startServer() throws Exception {
        proxyPort = System.getProperty("https.proxyPort");
        StubServer.start(Integer.getInteger("http.proxyPort", StubServer.DEFAULT_PORT));
    }

    /**
     * Ends this test's app as a process end would: the static flags start again from their values,
     * what waits for a sign-in (UploadPackagesTask) stops waiting, its queued background tasks go,
     * and the one running ends now, as do its timers and its requests, so that none runs late, in a
     * later test (before Robolectric has set its new app up), on this app.
     */
    @After
    public void endApp() throws Exception {
        System.setProperty("http.proxyPort", proxyPort);
        System.setProperty("https.proxyPort", proxyPort);
        AppConfig.newUserUploadPending = false;
        AppConfig.userDataReady = true;
        AppConfig.ONLY_WIFI_DOWNLOAD = true;
        app().user.userid = "0";
        synchronized (AsyncTask.SERIAL_EXECUTOR) {
            ((Collection<?>) ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mTasks")).clear();
        }
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(FinalHttp.class, "EXECUTOR");
        waitFor(() -> ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null
                && http.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        Map<?, ?> activities = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        for (Object record : activities.values()) {
            Activity activity = ReflectionHelpers.getField(record, "activity");
            for (Field field : activity.getClass().getDeclaredFields()) {
                Object timer = ReflectionHelpers.getField(activity, field.getName());
                if (timer instanceof Timer) {
                    ((Timer) timer).cancel();
                }
            }
        }
    }

    private static long mobiles = System.currentTimeMillis() % 100000000L;

    public static GarroLinApplication app() {
        return (GarroLinApplication) RuntimeEnvironment.getApplication();
    }

    /** A phone number that no earlier test registered. */
    public static String newMobile() {
        return String.format("139%08d", ++mobiles % 100000000L);
    }

    /** Makes one of the app's ApiClient calls and answers the server's reply. */
    public static String call(Consumer<AjaxCallBack<String>> request) throws Exception {
        String[] reply = new String[1];
        request.accept(new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                reply[0] = t;
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Registers the phone user on the server through the app's ApiClient; answers its id. */
    public static String register(String mobile, String password) throws Exception {
        return new JSONObject(call(c -> ApiClient.getInstance().registerByMobile(mobile, password, c))).getString("id");
    }

    /** A user signed in earlier: the id stored as the app stores it, and read again as at a start. */
    public static String signedIn() throws Exception {
        String id = register(newMobile(), "secret1");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("userId", id)
                .putBoolean("needIntroduction", false).commit();
        app().onCreate();
        return id;
    }

    /** Cuts the app's network for these schemes (http, https) until the test ends: their proxy leads where nothing listens. */
    public static void cut(String... schemes) throws Exception {
        try (ServerSocket none = new ServerSocket(0)) {
            for (String scheme : schemes) {
                System.setProperty(scheme + ".proxyPort", "" + none.getLocalPort());
            }
        }
    }

    /**
     * The app in front of the user or behind another app, as the platform tells it: by its process's
     * importance. The task list, as on newer platforms, names only the app's own task, if it has one.
     */
    public static void inFront(boolean front, boolean hasTask) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(app().getPackageName(), Process.myPid(), null);
        process.importance = front ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), "Top");
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(hasTask ? Collections.singletonList(task) : Collections.emptyList());
    }

    /** A package on the device, under this label. */
    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Lets the app's worker threads and the main looper run until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The next intent that the app started an activity with. */
    public static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static Activity openNext() throws Exception {
        return open(nextStarted());
    }

    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view, depth first, that passes the test. */
    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that a person sees on the screen. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
