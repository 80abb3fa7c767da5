/*
 * Drives the app's sign-in screens under Robolectric from the login screen onward, through phone
 * login, registration, password reset, Weibo and QQ. Each test checks which activity starts next,
 * what lands in default preferences and on app().user, and which toasts or dialogs appear. Texts
 * reach the app by taking the last one StubServer recorded for a number and inserting it into the
 * provider that device() registers under the "sms" authority before each test. click() idles the
 * main looper so posted work runs before assertions, while waitFor covers work finishing off the
 * main thread. signIn() checks outcomes against the API directly, apart from the UI.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;
import com.garrolin.xunyoubao.ui.activity.login.PhoneRegistActivity;
import com.garrolin.xunyoubao.ui.activity.login.SetPwdActivity;
import com.garrolin.xunyoubao.utils.AccessTokenStore;


import stubserver.SmsInbox;
import stubserver.StubServer;

/** J3-J7, B8, B10: sign-in by phone (login, registration, reset by SMS code), Weibo and QQ, and a new user's games. */
public class SignInTest extends AppTestBase {

    /**
     * Resolves to SmsInbox because device() registers that provider under the "sms" authority;
     * inbox() writes here and the registration test queries it.
     */
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    @Before
    public void device() {
        // Runs before each test, so the provider exists before any screen can query or observe the
        // inbox.
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static Activity loginScreen() throws Exception {
        return open(new Intent(app(), LoginActivity.class));
    }

    private static void click(Activity a, int id) {
        // Asserting the return value catches an id whose view has no click listener; idling
        // afterwards runs what the click posted, such as toasts and started activities, before the
        // caller asserts on them.
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Intent intent) {
        // Throws NullPointerException for an implicit intent, since such an intent has no
        // component.
        return intent.getComponent().getClassName();
    }

    /** Hands a finished screen's result to the screen that started it for a result, as Android does. */
    private static void returnResult(Activity from, Activity to) {
        // Robolectric does not deliver results by itself; the finished screen's own starting
        // intent is passed so the receiving side can match it to its pending request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** As the carrier: puts the last text the server stand-in was asked to send to this mobile into the inbox. */
    private static String deliverSms(String mobile, String notThis) throws Exception {
        // A one-element array, because the lambda may only assign into an effectively final
        // variable.
        String[] text = new String[1];
        // Polls until the recorded text differs from notThis, which tells a resent code from the
        // first one; with notThis null, any text is accepted because equals(null) is false.
        waitFor(() -> (text[0] = StubServer.lastSms(mobile)) != null && !text[0].equals(notThis));
        inbox(text[0]);
        return text[0];
    }

    /** As the carrier: puts an unread text into the inbox. */
    private static void inbox(String body) throws Exception {
        ContentValues sms = new ContentValues();
        sms.put("address", "106900000000");
        sms.put("body", body);
        // Stored unread; the registration test later finds no row with read=0, which shows the app
        // marked the text read.
        sms.put("read", 0);
        app().getContentResolver().insert(INBOX, sms);
        // The condition is already true, so this waits for nothing beyond what waitFor does around
        // its check; the resend loop uses it the same way.
        waitFor(() -> true);
    }

    private static String code(String sms) {
        String digits = sms.replaceAll("[^0-9]", "");
        // Keeps the last four digits of all the digits in the text, e.g. "abc 12 code 3456" gives
        // "123456" and then "3456"; fewer than four digits throws StringIndexOutOfBoundsException.
        return digits.substring(digits.length() - 4);
    }

    /** From the login screen to the phone login screen. */
    private static Activity phoneLogin(Activity login) throws Exception {
        click(login, R.id.phone_login_txt);
        // The click starts the phone login screen, and openNext brings it up.
        return openNext();
    }

    /** Phone login: from registration or the forgotten-password link, the number typed and sent on. */
    private static Activity registScreen(Activity phoneLogin, int link, String mobile) throws Exception {
        // link picks the path: R.id.regist_by_phone_btn for registration or R.id.forget_pwd_txt
        // for reset.
        click(phoneLogin, link);
        Activity regist = openNext();
        type(regist, R.id.phone_num_etxt, mobile);
        click(regist, R.id.next_step_btn);
        // The registration screen is returned so refusal tests can retype on it; any screen the
        // click started is left for openNext.
        return regist;
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void phoneLoginSignsInThatUserAndOpensMain() throws Exception {
        // A second account exists first, so signing in as the wrong user would fail the id check
        // below.
        register(newMobile(), "other99");
        String mobile = newMobile();
        String id = register(mobile, "pass123");
        cut("http"); // plain HTTP carries nothing: the password travels encrypted
        // The device line carries the country prefix, yet the field is expected to hold the bare
        // number.
        shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number("+86" + mobile);
        Activity login = loginScreen();
        Activity phone = phoneLogin(login);
        assertEquals(mobile, text(phone, R.id.phone_num_etxt));
        type(phone, R.id.pwd_etxt, "pass123");
        click(phone, R.id.login_btn);
        // The phone screen finishes once the sign-in succeeds; handing its result to the login
        // screen is what makes that screen start the main screen and finish.
        waitFor(phone::isFinishing);
        returnResult(phone, login);
        assertEquals(id, prefs().getString("userId", null));
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationSendsACodeThatTheInboxFillsInThenSignsIn() throws Exception {
        String mobile = newMobile();
        Activity phone = phoneLogin(loginScreen());
        registScreen(phone, R.id.regist_by_phone_btn, mobile);
        Activity setPwd = openNext();
        assertTrue(setPwd instanceof SetPwdActivity);
        // The title tells the registration mode of SetPwdActivity from the reset mode checked in
        // the next test.
        assertEquals("手机号注册", text(setPwd, R.id.title_txt));
        String sms = deliverSms(mobile, null);
        assertEquals(code(sms), text(setPwd, R.id.verify_code_etxt));
        assertEquals("我们已帮您填充验证码，请直接输入密码", ShadowToast.getTextOfLatestToast());
        // Only rows still flagged read=0 are counted.
        try (Cursor unread = app().getContentResolver().query(INBOX, null, "read=0", null, null)) {
            assertEquals(0, unread.getCount());
        }
        type(setPwd, R.id.pwd_etxt, "newpass1");
        click(setPwd, R.id.confirm_btn);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertTrue(setPwd.isFinishing());
        // "-1" is the user id while signed out, as the refused-login test shows.
        assertNotEquals("-1", app().user.userid);
        // The id the app stored must match what the API returns for the new password.
        assertEquals(app().user.userid, signIn(mobile, "newpass1"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndThenSignsIn() throws Exception {
        String mobile = newMobile();
        String id = register(mobile, "oldpass1");
        Activity login = loginScreen();
        Activity phone = phoneLogin(login);
        registScreen(phone, R.id.forget_pwd_txt, mobile);
        Activity setPwd = openNext();
        assertEquals("设置新密码", text(setPwd, R.id.title_txt));
        deliverSms(mobile, null);
        type(setPwd, R.id.pwd_etxt, "fresh777");
        click(setPwd, R.id.confirm_btn);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertEquals(id, app().user.userid);
        assertEquals(id, signIn(mobile, "fresh777"));
        // Refusing the old password proves the reset replaced it rather than adding a second
        // credential.
        assertNull(signIn(mobile, "oldpass1"));
    }

    @Test
    public void weiboSignInRegistersANewAccountAndFindsItAgain() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.weibo_login_txt);
        assertEquals("正在为您准备授权处理，请稍后...", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        String uid = AccessTokenStore.readAccessToken(app()).getUid();
        assertFalse(uid.isEmpty());
        assertEquals(uid, app().user.account);
        // The nickname is built from the last four characters of the token's uid.
        assertEquals("微博用户" + uid.substring(uid.length() - 4), app().user.nickname);
        String id = prefs().getString("userId", null);
        assertNotEquals("-1", id);
        assertTrue(login.isFinishing());

        // signed out, the stored token signs the same account in again
        prefs().edit().remove("userId").commit();
        app().onCreate();
        Activity again = loginScreen();
        click(again, R.id.weibo_login_txt);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertEquals(id, prefs().getString("userId", null));
        assertEquals(uid, AccessTokenStore.readAccessToken(app()).getUid());
        assertTrue(again.isFinishing());
    }

    @Test
    public void qqSignInRegistersTheAccountAndOpensMain() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.qq_login_txt);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        String openId = app().user.account;
        // As with Weibo, the nickname ends in the last four characters of the open id.
        assertEquals("QQ用户" + openId.substring(openId.length() - 4), app().user.nickname);
        assertEquals(app().user.userid, prefs().getString("userId", null));
        assertNotEquals("-1", app().user.userid);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNewUsersInstalledGamesShapeTheRecommendedList() throws Exception {
        install("com.example.stubgames.tafangsanguo", "塔防三国");
        install("com.example.stubgames.leitingfeiji", "雷霆飞机");
        app().onCreate();
        // Rerunning onCreate rereads installed packages; waiting for the last one installed shows
        // both were seen.
        waitFor(() -> app().localPackages != null && app().localPackages.toString().contains("leitingfeiji"));
        String mobile = newMobile();
        registScreen(phoneLogin(loginScreen()), R.id.regist_by_phone_btn, mobile);
        Activity setPwd = openNext();
        deliverSms(mobile, null);
        type(setPwd, R.id.pwd_etxt, "games123");
        // confirmed as the app's one-second wait for a sign-in starts again, so that the main screen
        // opens before that wait notices the sign-in, as on a device
        Object wait = ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive");
        // mActive is the runnable the serial executor is running, so a different reference means
        // its next queued task has started.
        waitFor(() -> ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != wait);
        click(setPwd, R.id.confirm_btn);
        // The lifecycle is driven by hand from the started intent, so the main screen exists
        // before the loop below runs its messages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).create().start()
                .postCreate(null).resume().get();
        View cover = main.findViewById(R.id.loading_layout);
        // the main screen's messages one at a time, until its cover is gone over a list: its first feed
        List<String> first = new ArrayList<>();
        // Running one task at a time reads the list at the first moment the cover goes away,
        // before later messages can change it; the loop gives up after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (first.isEmpty() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                // When the looper is idle, the short sleep lets background threads post their
                // results.
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            if (cover.getVisibility() != View.VISIBLE) {
                for (Game g : ReflectionHelpers.<List<Game>>getField(main, "games")) {
                    first.add(g.name);
                }
            }
        }
        assertTrue(first.contains("僵尸防线"));
        // Neither installed game may appear, while the other listed game must, so the list depends
        // on what is installed.
        assertFalse(first.contains("塔防三国"));
        assertFalse(first.contains("雷霆飞机"));
    }

    // ---------------------------------------------------------------- rules and mistakes

    @Test
    public void phoneLoginRefusesEmptyShortOrWrongInput() throws Exception {
        String mobile = newMobile();
        register(mobile, "right12");
        // A stored login_phone prefills the number field, which the next assertion checks.
        prefs().edit().putString("login_phone", mobile).commit();
        Activity login = loginScreen();
        Activity phone = phoneLogin(login);
        assertEquals(mobile, text(phone, R.id.phone_num_etxt));
        type(phone, R.id.phone_num_etxt, "");
        click(phone, R.id.login_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits are too short for a mobile number and are refused before the password is
        // checked.
        type(phone, R.id.phone_num_etxt, "1391234");
        click(phone, R.id.login_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.phone_num_etxt, mobile);
        click(phone, R.id.login_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.pwd_etxt, "wrong12");
        click(phone, R.id.login_btn);
        View loading = phone.findViewById(R.id.loading_layout);
        // A refused password only hides the loading cover: the screen stays open and the user id
        // stays "-1".
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertFalse(phone.isFinishing());
        assertEquals("-1", app().user.userid);
    }

    @Test
    public void registrationChecksTheNumberAndSendsRegisteredOnesToTheReset() throws Exception {
        String mobile = newMobile();
        register(mobile, "taken12");
        Activity phone = phoneLogin(loginScreen());
        Activity regist = registScreen(phone, R.id.regist_by_phone_btn, "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits get the same refusal as a malformed number.
        type(regist, R.id.phone_num_etxt, "1380013800");
        click(regist, R.id.next_step_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.phone_num_etxt, mobile);
        click(regist, R.id.next_step_btn);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该号码已经注册过了,你可以选择登录或找回该手机密码", shadowOf(dialog).getMessage().toString());
        // No text is sent to a number that is already registered.
        assertNull(StubServer.lastSms(mobile));
        // The negative button leads to the reset flow, marked by the forgetPwd extra.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent reset = nextStarted();
        assertEquals(PhoneRegistActivity.class.getName(), started(reset));
        assertTrue(reset.getBooleanExtra("forgetPwd", false));

        // the reset of a number nobody registered
        Activity forgot = open(reset);
        type(forgot, R.id.phone_num_etxt, newMobile());
        click(forgot, R.id.next_step_btn);
        // Resetting an unregistered number shows a toast and starts no screen.
        waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void setPasswordChecksCodeAndLengthAndResendsAfterTheCountdown() throws Exception {
        String mobile = newMobile();
        registScreen(phoneLogin(loginScreen()), R.id.regist_by_phone_btn, mobile);
        Activity setPwd = openNext();
        // A text from the carrier that is not a code must leave the field empty even though it
        // holds a digit.
        inbox("【寻游宝】欢迎您，第2期活动开始了");
        assertEquals("", text(setPwd, R.id.verify_code_etxt));
        waitFor(() -> StubServer.lastSms(mobile) != null);
        String first = StubServer.lastSms(mobile);
        String code = code(first);
        // Picks a four-digit code guaranteed to differ from the real one.
        type(setPwd, R.id.verify_code_etxt, code.equals("0000") ? "1111" : "0000");
        type(setPwd, R.id.pwd_etxt, "abcdef");
        click(setPwd, R.id.confirm_btn);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.verify_code_etxt, code);
        type(setPwd, R.id.pwd_etxt, "");
        click(setPwd, R.id.confirm_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Five and seventeen characters are both refused, so accepted lengths run from six to
        // sixteen.
        type(setPwd, R.id.pwd_etxt, "abc12");
        click(setPwd, R.id.confirm_btn);
        assertEquals("密码格式不正确，请输入6~16位字符的密码", ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.pwd_etxt, "abcdefghij1234567");
        click(setPwd, R.id.confirm_btn);
        assertEquals("密码格式不正确，请输入6~16位字符的密码", ShadowToast.getTextOfLatestToast());

        TextView resend = (TextView) setPwd.findViewById(R.id.resend_code_btn);
        // During the countdown the button is not clickable and shows remaining time in its label.
        assertFalse(resend.isClickable());
        assertTrue(resend.getText().toString().startsWith("重发验证码("));
        // Waits up to 75 seconds for the countdown to end, letting pending work run every 200 ms.
        long end = System.currentTimeMillis() + 75000;
        while (!resend.isClickable() && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(200);
        }
        assertEquals("重发验证码", resend.getText().toString());
        click(setPwd, R.id.resend_code_btn);
        // Passing the first text makes deliverSms wait for the resent one, whose code must replace
        // the first in the field.
        String second = deliverSms(mobile, first);
        assertEquals(code(second), text(setPwd, R.id.verify_code_etxt));
        type(setPwd, R.id.pwd_etxt, "abcdef");
        click(setPwd, R.id.confirm_btn);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
    }

    @Test
    public void aFailedNumberLookupUncoversTheScreenAndIsToldOnlyInFront() throws Exception {
        Activity phone = phoneLogin(loginScreen());
        // Both schemes are cut, so the number lookup fails.
        cut("http", "https");
        inFront(true, true);
        Activity regist = registScreen(phone, R.id.regist_by_phone_btn, newMobile());
        View loading = regist.findViewById(R.id.loading_layout);
        waitFor(() -> loading.getVisibility() == View.GONE);
        // In front, the failure uncovers the screen and explains itself with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络环境较差，数据加载失败"));
        // sent to the background, its own task still listed as newer platforms do
        ShadowToast.reset();
        inFront(false, true);
        click(regist, R.id.next_step_btn);
        waitFor(() -> loading.getVisibility() == View.GONE);
        // In the background the same failure shows no toast and starts no screen.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in with the app's ApiClient as the phone login does; answers the id, or null when refused. */
    private static String signIn(String mobile, String password) throws Exception {
        // call() supplies the callback that loginByMobile reports through and yields its response
        // as JSON text.
        JSONObject jo = new JSONObject(call(c -> ApiClient.getInstance().loginByMobile(mobile, password, c)));
        // An errcode of 0 means the API accepted the login; any other code gives null, which the
        // reset test uses to show the old password is refused.
        return jo.getInt("errcode") == 0 ? jo.getJSONObject("result").getString("Id") : null;
    }

}
