/*
 * Drives the profile, avatar, about and settings screens, the QQ test screen and the app's network
 * and SMS receivers under Robolectric, with the app talking to the StubServer through its proxy
 * settings. Most tests sign a user in, start the app as the launcher does and follow it to the
 * main screen, then open the profile screen from the sidebar's edit button. What a save did is
 * checked twice: by the toast the app shows and by fetching the user back from the server through
 * ApiClient. The request field keeps the last profile request so that a result can be handed back
 * to main.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.receiver.SMSReceiver;
import com.garrolin.xunyoubao.ui.activity.AboutActivity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.activity.SettingsActivity;
import com.garrolin.xunyoubao.ui.activity.TestTencentLogin;
import com.garrolin.xunyoubao.ui.activity.UserInfoActivity;
import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.ui.view.wheel.StringUtils;
import com.garrolin.xunyoubao.utils.AppConfig;


/** J38, J39, J40, J43, J45, B11, B12: profile, avatar, about, settings, QQ test screen and the receivers. */
public class ProfileSettingsTest extends AppTestBase {

    /** The app started as the launcher starts it, with a stored user: the main screen once the user has loaded. */
    private MainActivity main() throws Exception {
        // signedIn stores the new user's id where the app reads it and reruns onCreate, so the
        // launch that follows starts with that user instead of the login flow.
        signedIn();
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        MainActivity main = (MainActivity) openNext();
        // Waiting for the welcome prefix means main has shown the loaded user, so
        // app().user.userid and the sidebar buttons are ready to use.
        waitFor(() -> main.userNameTxt.getText().toString().startsWith("欢迎，"));
        return main;
    }

    /** The profile screen as the sidebar opens it, and the request main made for it. */
    private ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

    private UserInfoActivity profile(MainActivity main) throws Exception {
        // Main is expected to ask for the profile with request code 1. The request is kept in the
        // shared field so that the logout test can return the profile's result to main under that
        // same request.
        main.editUserInfoBtn.performClick();
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request[0].requestCode);
        return (UserInfoActivity) open(request[0].intent);
    }

    private static JSONObject serverUser(String id) throws Exception {
        // The server wraps the user in "result". Reading it back checks what was actually stored,
        // not what the screen shows.
        return new JSONObject(call(c -> ApiClient.getInstance().getUserById(id, c))).getJSONObject("result");
    }

    private static String toast() throws Exception {
        // The toast may only come once a request has returned, so this waits for any toast before
        // reading the latest one's text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        // Runs only what is already queued on the main looper, without the polling and waiting
        // that waitFor does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText edit(Activity a, int id, String text) {
        EditText edit = a.findViewById(id);
        edit.setText(text);
        return edit;
    }

    /** Drags the gender wheel up to its last item and confirms, as a finger would. */
    private static void pickLastGender(UserInfoActivity info) throws Exception {
        info.findViewById(R.id.gender_layout).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Runs what showing the dialog queued on the main looper before the wheel is touched.
        idle();
        View wheel = dialog.findViewById(R.id.wheelview);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300 and moves to y 0 over half a second, then lifts there a
        // second after it went down. That 300-pixel drag upward is expected to leave the wheel on
        // its last item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 0, 0));
        // Once the finger lifts, the wheel settles by posting delayed messages. Moving the looper
        // clock on by 500 ms lets that motion end before confirm reads the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editProfileFromTheSidebarSavesItOnTheServerAndShowsItAgain() throws Exception {
        MainActivity main = main();
        String id = app().user.userid;
        UserInfoActivity info = profile(main);
        // For a new user the gender shows 未知 and the signature counter shows 140, the number of
        // characters still allowed.
        assertTrue(texts(info).containsAll(Arrays.asList("编辑资料", "未知", "140")));
        edit(info, R.id.nickname_etxt, "小游ab");
        pickLastGender(info);
        assertEquals("女", ((TextView) info.findViewById(R.id.gender_txt)).getText().toString());
        edit(info, R.id.profile_etxt, "爱玩游戏");
        // The counter counts down: 140 minus the four characters of 爱玩游戏 gives 136.
        assertEquals("136", ((TextView) info.findViewById(R.id.char_count_txt)).getText().toString());
        // On this screen search_btn is the save button.
        info.findViewById(R.id.search_btn).performClick();
        assertEquals("更新成功", toast());
        JSONObject saved = serverUser(id);
        assertEquals("小游ab", saved.getString("nickname"));
        // 女, the last gender on the wheel, is stored on the server as Sex "2".
        assertEquals("2", saved.getString("Sex"));
        assertEquals("爱玩游戏", saved.getString("Comment"));

        info.findViewById(R.id.back_btn).performClick();
        assertTrue(info.isFinishing());
        // Opened again from the same main screen, the profile must show the saved values, with the
        // counter again at 136.
        UserInfoActivity again = profile(main);
        assertTrue(texts(again).containsAll(Arrays.asList("小游ab", "女", "爱玩游戏", "136")));
    }

    @Test
    public void aBareImageFileNameIsKeptWhole() {
        assertEquals("icon.png", StringUtils.extractFileNameSimple("icon.png"));
        assertEquals("a", StringUtils.extractFileNameSimple("a.jpg"));
    }

    @Test
    public void logoutFromTheProfileSignsOutAsTheSidebarDoes() throws Exception {
        MainActivity main = main();
        UserInfoActivity info = profile(main);
        // Logout finishes the profile with result code 100100. Main reacts only once that result
        // is delivered under the request it made.
        info.findViewById(R.id.logout_btn).performClick();
        assertTrue(info.isFinishing());
        assertEquals(100100, shadowOf(info).getResultCode());
        shadowOf(main).receiveResult(request[0].intent, shadowOf(info).getResultCode(), null);
        // After the result, main has stored userId "-1", set the flag for uploading local packages
        // again, cleared the user in memory, started login and finished itself.
        assertEquals("-1", PreferenceManager.getDefaultSharedPreferences(app()).getString("userId", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("needUploadLocalPackage", false));
        assertEquals("-1", app().user.userid);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unchangedProfileSendsNothingAndTooLongFieldsAreRefused() throws Exception {
        String id = signedIn();
        UserInfoActivity info = (UserInfoActivity) open(new Intent(app(), UserInfoActivity.class));
        // Saving with nothing changed must send no request and show no toast; the toast count of 2
        // checked further down proves this.
        info.findViewById(R.id.search_btn).performClick();
        // Seven Chinese characters are over the nickname limit of six.
        edit(info, R.id.nickname_etxt, "七个汉字的昵称");
        info.findViewById(R.id.search_btn).performClick();
        assertEquals("昵称过长，最多输入6个汉字或12个字母", ShadowToast.getTextOfLatestToast());
        // Six characters are accepted, so the next refusal can only come from the signature. At
        // 141 characters the counter shows 140 - 141 = -1.
        edit(info, R.id.nickname_etxt, "六个汉字昵称");
        char[] long141 = new char[141];
        Arrays.fill(long141, '字');
        edit(info, R.id.profile_etxt, new String(long141));
        assertEquals("-1", ((TextView) info.findViewById(R.id.char_count_txt)).getText().toString());
        info.findViewById(R.id.search_btn).performClick();
        assertEquals("个性签名最多输入140个字", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, the two refusals, so neither the unchanged save nor the refused
        // saves showed anything else.
        assertEquals(2, ShadowToast.shownToastCount());
        JSONObject kept = serverUser(id);
        // serverUser has already waited for a reply. Idling afterwards runs any late callback, and
        // the count still at 2 shows that no update was sent. The server has no nickname, so the
        // "null" default comes back, and the app's user keeps an empty nickname.
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("null", kept.optString("nickname", "null"));
        assertEquals("", app().user.nickname);
    }

    @Test
    public void aServerErrorOnSaveIsShown() throws Exception {
        signedIn();
        // No user has this id on the server, so the update fails and the toast starts with 更新失败
        // followed by a second line.
        app().user.userid = "99999999";
        UserInfoActivity info = (UserInfoActivity) open(new Intent(app(), UserInfoActivity.class));
        edit(info, R.id.nickname_etxt, "someone");
        info.findViewById(R.id.search_btn).performClick();
        assertTrue(toast().startsWith("更新失败\n"));
    }

    /** The avatar dialog's choice: the request for the device's gallery or camera. */
    private static ShadowActivity.IntentForResult choose(UserInfoActivity info, int choice) {
        // Choice 0 is reached through the change-avatar row and choice 1 through the avatar
        // itself. Both show the same list, with 拍照 second. The item index becomes the request
        // code: 0 for the gallery, 1 for the camera.
        info.findViewById(choice == 0 ? R.id.change_avatar_layout : R.id.user_avatar_ibtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拍照", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(choice);
        ShadowActivity.IntentForResult device = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(choice, device.requestCode);
        return device;
    }

    /** Answers the crop request as the device's crop activity; the avatar shown and the server's picture follow. */
    private static void cropAndUpload(UserInfoActivity info, Uri picture, String id) throws Exception {
        // Once a picture is picked or taken, the app asks the device to crop it, with the picture
        // as data and a 320-pixel output.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        assertEquals(320, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        ImageView avatar = info.findViewById(R.id.user_avatar_ibtn);
        Drawable before = avatar.getDrawable();
        // The crop answers with the bitmap in the "data" extra. The app writes it to AVATAR_PATH,
        // shows it and uploads it.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(new File(AppConfig.AVATAR_PATH).length() > 0);
        // The avatar's drawable changes only after the upload work has run, so the test waits for
        // a different drawable object. Its middle pixel at (160, 160) must be the red of the crop.
        waitFor(() -> avatar.getDrawable() != before);
        assertEquals(Color.RED, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(160, 160));
        // The server files the picture under /uploads/avatar/ with the user id and an underscore
        // leading the name.
        assertTrue(serverUser(id).getString("pic").startsWith("/uploads/avatar/" + id + "_"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedSavedUploadedAndShown() throws Exception {
        MainActivity main = main();
        UserInfoActivity info = profile(main);
        // Any content uri stands for the picked image; the crop is requested on that uri as it is.
        Uri picked = Uri.parse("content://media/external/images/media/41");
        shadowOf(info).receiveResult(choose(info, 0).intent, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(info, picked, app().user.userid);
    }

    /** The device's media store, which files handed to the camera are registered with. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Gives the same image uri in EXTRA_STREAM for every method and argument. The other
            // methods give nothing.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/42"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromTheCameraIsCroppedFromTheTakenPhotoAndUploaded() throws Exception {
        // The provider is registered under the media store's authority, so the app's calls to the
        // media store reach it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        MainActivity main = main();
        UserInfoActivity info = profile(main);
        ShadowActivity.IntentForResult camera = choose(info, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told where to write the photo. The test then writes three bytes to
        // AVATAR_PATH, as a camera writing there would.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream photo = new FileOutputStream(AppConfig.AVATAR_PATH)) {
            photo.write(new byte[] {1, 2, 3});
        }
        // The camera answers OK with no data intent, so the crop that follows must be asked for on
        // the file uri of AVATAR_PATH.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(info, Uri.fromFile(new File(AppConfig.AVATAR_PATH)), app().user.userid);
    }

    @Test
    public void aCancelledDialogPickOrCropChangesNothing() throws Exception {
        String id = signedIn();
        UserInfoActivity info = (UserInfoActivity) open(new Intent(app(), UserInfoActivity.class));
        Drawable before = ((ImageView) info.findViewById(R.id.user_avatar_ibtn)).getDrawable();
        info.findViewById(R.id.change_avatar_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and starts nothing; choose, which follows, checks
        // that the next request is the gallery's.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult gallery = choose(info, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A cancelled pick must not lead to a crop request.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        shadowOf(info).receiveResult(choose(info, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A cancelled crop uploads nothing. The server's pic stays "null" and the avatar keeps the
        // same drawable object.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("null", serverUser(id).optString("pic"));
        assertSame(before, ((ImageView) info.findViewById(R.id.user_avatar_ibtn)).getDrawable());
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothAddresses() throws Exception {
        MainActivity main = main();
        main.aboutBtn.performClick();
        AboutActivity about = (AboutActivity) openNext();
        assertTrue(texts(about).containsAll(Arrays.asList("关于我们", "版本：V1.0")));
        about.findViewById(R.id.visit_us_btn).performClick();
        Intent visit = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        // Each button starts an ACTION_VIEW intent with its own address as data.
        assertEquals("http://www.sampleapp.example", visit.getDataString());
        about.findViewById(R.id.follow_us_weibo_btn).performClick();
        assertEquals("http://weibo.cn/sampleapp", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsSwitchesAndRowsReportAndThePictureSwitchReachesTheTestLogin() throws Exception {
        // The picture switch makes a request, which reaches the server only through the proxy set
        // up for the tests.
        assertTrue(Integer.getInteger("http.proxyPort") > 0);
        SettingsActivity settings = (SettingsActivity) open(new Intent(app(), SettingsActivity.class));
        // The settings screen shows the download directory path.
        assertTrue(texts(settings).contains(AppConfig.DOWNLOAD_DIR));
        settings.findViewById(R.id.mnet_download_sbtn).performClick();
        // The Wi-Fi-only switch's toast gives its new state, so the first click, from on, reports
        // false.
        assertEquals("你好 下载false", ShadowToast.getTextOfLatestToast());
        // opened again, the Wi-Fi-only switch shows off, and once turned on again shows on
        for (boolean shown : new boolean[] {false, true}) {
            // The state lives in AppConfig.ONLY_WIFI_DOWNLOAD, so a fresh settings screen starts
            // from the state the last click left. endApp puts it back to true after the test.
            open(new Intent(app(), SettingsActivity.class)).findViewById(R.id.mnet_download_sbtn).performClick();
            assertEquals("你好 下载" + !shown, ShadowToast.getTextOfLatestToast());
        }
        int[] others = {R.id.auto_install_sbtn, R.id.auto_del_apk_sbtn, R.id.prompt_updates_sbtn, R.id.prompt_sound_sbtn};
        // Each of these four switches is expected to report true on its first click, whatever the
        // Wi-Fi-only flag is. A second click on the sound switch then reports false.
        for (int other : others) {
            settings.findViewById(other).performClick();
            assertEquals("你好 下载true", ShadowToast.getTextOfLatestToast());
        }
        settings.findViewById(R.id.prompt_sound_sbtn).performClick();
        assertEquals("你好 下载false", ShadowToast.getTextOfLatestToast());
        int[] rows = {R.id.tip_sound_txt, R.id.bind_share_account_txt, R.id.check_updates_txt, R.id.feedback_txt};
        String[] said = {"提醒提示音设置", "绑定账号分享", "检查更新", "意见反馈"};
        // Each plain row toasts its own title.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }
        // The toasts are reset so that toast() waits for the picture switch's toast, which comes
        // only after its request returns.
        ShadowToast.reset();
        settings.findViewById(R.id.mnet_showpic_sbtn).performClick();
        String reply = toast();
        // The toast is "你好 图片 " followed by the JSON reply, which names test_user.
        assertTrue(reply, reply.startsWith("你好 图片 {") && reply.contains("test_user"));
    }

    @Test
    public void qqTestScreenSignsInAndFetchesTheProfile() throws Exception {
        TestTencentLogin screen = (TestTencentLogin) open(new Intent(app(), TestTencentLogin.class));
        TextView result = screen.findViewById(R.id.textView);
        // button signs in, and the result text becomes JSON with an openid and an access_token.
        // button1 then fetches the profile, whose reply holds a nickname and the openid
        // YOUR_OPEN_ID.
        screen.findViewById(R.id.button).performClick();
        waitFor(() -> result.getText().length() > 0);
        JSONObject login = new JSONObject(result.getText().toString());
        assertFalse(login.getString("openid").isEmpty());
        assertFalse(login.getString("access_token").isEmpty());
        screen.findViewById(R.id.button1).performClick();
        waitFor(() -> result.getText().toString().contains("nickname"));
        assertEquals("YOUR_OPEN_ID", new JSONObject(result.getText().toString()).getString("openid"));
    }

    private static NetworkInfo network(int type, boolean up) {
        // An up network is CONNECTED and connected; a down one is DISCONNECTED and not connected.
        // Both are marked available.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up);
    }

    private static void connectivity(boolean mobile, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        // The broadcast makes the app's registered receiver look at both networks, and idle
        // delivers it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void noNetworkNoticeShowsOnlyWhenBothAreDownAndTheAppIsInFront() throws Exception {
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        inFront(true, true);
        // With either network up there is no notice.
        connectivity(false, true);
        connectivity(true, false);
        assertEquals(0, ShadowToast.shownToastCount());
        connectivity(false, false);
        assertEquals("当前没有可用网络，请检查网络连接状态", ShadowToast.getTextOfLatestToast());
        // behind another app, its own task still listed; then with no task left, swiped away
        inFront(false, true);
        // With both networks down, no notice shows while the app is behind another app, whether or
        // not its task is listed; the count stays at 1.
        connectivity(false, false);
        inFront(false, false);
        connectivity(false, false);
        assertEquals(1, ShadowToast.shownToastCount());
        // a Wi-Fi-only device, with no mobile network at all
        inFront(true, true);
        // With no mobile network at all and Wi-Fi still down from the previous call, the app
        // counts as offline and shows the notice a second time.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** A GSM SMS-DELIVER PDU from the sender with a 7-bit text. */
    private static byte[] pdu(String sender, String text) {
        StringBuilder hex = new StringBuilder("00040B91");
        // The sender needs 11 digits. The F pads it to 12 so the digits can go in pairs, and each
        // pair is written swapped: 13912345678F becomes 31 19 32 54 76 F8.
        String digits = sender + "F";
        for (int i = 0; i < 12; i += 2) {
            hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        // The length field counts characters (7-bit septets), not bytes; "hello" gives 05.
        hex.append("0000").append("42103021000000").append(String.format("%02X", text.length()));
        int bits = 0, acc = 0;
        StringBuilder packed = new StringBuilder();
        // Each character's 7 bits go above the bits still held, and whole bytes leave from the
        // bottom. For "hello": h (0x68) leaves 7 bits. e (0x65) shifted left 7 makes acc 0x32E8
        // with 14 bits, so E8 is written and 0x32 is kept with 6 bits.
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            bits += 7;
            while (bits >= 8) {
                packed.append(String.format("%02X", acc & 0xFF));
                acc >>= 8;
                bits -= 8;
            }
        }
        // Bits left over after the last character fill one last byte, padded with zeros.
        if (bits > 0) {
            packed.append(String.format("%02X", acc & 0xFF));
        }
        hex.append(packed);
        byte[] out = new byte[hex.length() / 2];
        // The hex text is turned into bytes two digits at a time.
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    @Test
    public void smsReceiverReadsEachPartOfAReceivedMessage() throws Exception {
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(SMSReceiver.SMS_RECEIVED_ACTION)));
        ShadowLog.clear();
        Intent sms = new Intent(SMSReceiver.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu("13912345678", "hello"), pdu("13912345678", "world")});
        app().sendBroadcast(sms);
        idle();
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag(SMSReceiver.TAG);
        assertEquals(2, logged.size());
        // The receiver logs one line per part. It starts with the sender, shown with a leading +,
        // written twice, then the text, each field followed by " : ".
        assertTrue(logged.get(0).msg, logged.get(0).msg.startsWith("+13912345678 : +13912345678 : hello : "));
        assertTrue(logged.get(1).msg.contains(" : world : "));
    }
}
