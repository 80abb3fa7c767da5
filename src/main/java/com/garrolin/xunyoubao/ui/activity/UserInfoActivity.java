/*
 * Screen for editing the signed-in user's nickname, gender, signature and avatar. Fields start
 * from the application's shared User and are written back to it only when save is pressed with
 * valid, changed input, followed by an update request. onActivityResult links the avatar steps by
 * request code: a picked or captured image is cropped, written as PNG to AVATAR_PATH and uploaded
 * through uploadCallback.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.ui.view.wheel.adapter.ArrayWheelAdapter;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class UserInfoActivity extends BaseActivity {
    /**
     * onActivityResult matches results by this value and the two other request codes below.
     */
    private final static int REQUEST_PICK_IMAGE = 0;
    @ViewInject(id = R.id.title_txt)
    private TextView titleText;
    @ViewInject(click = "clickListener", id = R.id.search_btn)
    private Button saveButton;
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    @ViewInject(click = "clickListener", id = R.id.back_btn)
    private Button backButton;
    @ViewInject(click = "clickListener", id = R.id.back_layout)
    private LinearLayout backLayout;
    @ViewInject(click = "clickListener", id = R.id.search_layout)
    private LinearLayout searchLayout;
    @ViewInject(id = R.id.nickname_etxt)
    private EditText nicknameEdit;
    @ViewInject(click = "clickListener", id = R.id.gender_layout)
    private LinearLayout genderLayout;
    @ViewInject(id = R.id.profile_etxt)
    private EditText profileEdit;
    @ViewInject(click = "clickListener", id = R.id.logout_btn)
    private Button logoutButton;
    private FinalBitmap imageLoader;
    private User currentUser;
    @ViewInject(click = "clickListener", id = R.id.user_avatar_ibtn)
    ImageView avatarImage;
    @ViewInject(id = R.id.gender_txt)
    TextView genderText;
    private RadioButton genderRadioButton;
    /**
     * Gender code being edited, starting from currentUser.gender: "1" shows male, "2" female, and
     * anything else unknown. Save compares it with the stored value.
     */
    String gender;
    Drawable avatarDrawable;
    @ViewInject(click = "clickListener", id = R.id.change_avatar_layout)
    private RelativeLayout changeAvatarLayout;
    /**
     * The save check uses this limit, but its toast states 140 separately, so the two must change
     * together.
     */
    int maxProfileLength = 140;
    @ViewInject(id = R.id.char_count_txt)
    TextView charCountText;
    /**
     * The list order sets the item index the dialog passes to AvatarPickListener.
     */
    private String[] avatarOptions = {"选择本地图片", "拍照"};
    ConfirmDialog genderDialog;
    private View.OnClickListener genderConfirmListener = new PickerConfirmListener(this);
    AjaxCallBack<String> uploadCallback = new AvatarUploadCallback(this, this);

    /**
     * Reads the cropped bitmap from the "data" extra, which is present because cropImage requests
     * return-data; with no extras nothing happens. The bitmap is kept as avatarDrawable and passed
     * to saveAvatar.
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            avatarDrawable = new BitmapDrawable(bitmap);
            saveAvatar(bitmap);
        }
    }

    /**
     * Runs after setContentView in onCreate, so the layout views exist when the form is filled
     * from the application's user.
     */
    private void initViews() {
        currentUser = ((GarroLinApplication) getApplication()).user;
        imageLoader = FinalBitmap.create(this);
        titleText.setText("编辑资料");
        titleText.setVisibility(View.VISIBLE);
        findViewById(R.id.search_btn).setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setBackgroundResource(R.drawable.save_btn_bg);
        imageLoader.display(avatarImage, currentUser.avatar_url);
        avatarImage.invalidate();
        nicknameEdit.setText(currentUser.nickname);
        gender = currentUser.gender;
        if ("1".equals(gender)) {
            genderText.setText("男");
        } else if ("2".equals(gender)) {
            genderText.setText("女");
        } else {
            genderText.setText("未知");
        }
        // The watcher is added before setText, so it also sees the stored signature when it is
        // loaded.
        profileEdit.addTextChangedListener(new CharCountWatcher(this));
        profileEdit.setText(currentUser.profile);
    }

    /**
     * Sends the values already stored in currentUser, so callers must assign them first.
     * UpdateUserInfoCallback handles the reply.
     */
    private void saveUserInfo() {
        ApiClient.getInstance().updateUserInfo(currentUser.userid, currentUser.nickname,
                currentUser.gender, currentUser.profile, new UpdateUserInfoCallback(this, this));
    }

    private void showAvatarDialog() {
        new AlertDialog.Builder(this).setTitle("设置头像")
                .setItems(avatarOptions, new AvatarPickListener(this))
                .setNegativeButton("取消", new AvatarPickCancelListener(this)).show();
    }

    /**
     * Replaces the file at AVATAR_PATH with the bitmap as PNG; PNG ignores the quality value 90.
     * The upload starts only after the write succeeds, and any exception is printed with no upload
     * sent.
     */
    public void saveAvatar(Bitmap mBitmap) {
        File file = new File(AppConfig.AVATAR_PATH);
        if (file.exists()) file.delete();
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos); //将图片压缩到流中
            bos.flush();//输出
            Log.i("保存", "图片保存成功");
            ApiClient.getInstance().updateUserPic(currentUser.userid, AppConfig.AVATAR_PATH, uploadCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置裁剪
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Asks the system crop activity for a square 320 by 320 image returned inline, which comes
        // back under REQUEST_CROP_IMAGE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置裁剪
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Bound by name from the ViewInject click attributes, so renaming it breaks those bindings.
     */
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.user_avatar_ibtn:
            case R.id.change_avatar_layout:
                showAvatarDialog();
                break;
            case R.id.logout_btn:
                // Hands RESULT_LOGOUT to the activity that started this one for a result.
                setResult(RESULT_LOGOUT);
                finish();
                break;
            case R.id.back_layout:
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.gender_layout:
                // The gender dialog is built once with a two-item wheel and reused, and each open
                // presets the wheel from the shown label.
                if (genderDialog == null) {
                    ArrayWheelAdapter adapter = new ArrayWheelAdapter(new String[]{"男", "女"});
                    genderDialog = new ConfirmDialog(this, adapter);
                }
                genderDialog.show();
                genderDialog.showContent(genderDialog.contentLayout);
                genderDialog.wheelView.setCurrentValue(genderText.getText().toString());
                genderDialog.setTitle("请选择性别");
                genderDialog.confirmBtn.setOnClickListener(genderConfirmListener);
                break;
            case R.id.search_layout:
            case R.id.search_btn:
                String nickname = nicknameEdit.getText().toString().trim();
                try {
                    // GBK stores a Chinese character in two bytes and an ASCII letter in one, so
                    // 12 bytes allow 6 characters or 12 letters. Two Chinese characters plus abc
                    // count 7. If GBK is unavailable, the check is skipped.
                    int nameLength = nickname.getBytes("GBK").length;
                    if (nameLength > 12) {
                        Toast.makeText(this, "昵称过长，最多输入6个汉字或12个字母", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                }

                String profile = profileEdit.getText().toString().trim();
                if (profile.length() > maxProfileLength) {
                    Toast.makeText(this, "个性签名最多输入140个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing is sent when all three values match the stored user.
                if (nickname.equals(currentUser.nickname) && gender.equals(currentUser.gender) && profile.equals(currentUser.profile)) {
                    return;
                }
                // These are assigned before saveUserInfo because that method reads its values from
                // currentUser.
                currentUser.nickname = nickname;
                currentUser.gender = gender;
                currentUser.profile = profile;
                saveUserInfo();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        // Any touch hides the soft keyboard while a view holds focus, and the event is still
        // passed on for normal handling.
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int clientReqCode, int resultCode, Intent data) {
        // A cancelled result skips every step, but super is still called in all cases.
        if (resultCode != RESULT_CANCELED) {
            switch (clientReqCode) {
                case REQUEST_PICK_IMAGE: //图片选取
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case REQUEST_CAPTURE_IMAGE: //拍照
                    // The captured photo is expected at AVATAR_PATH and is cropped from that file;
                    // saveAvatar later overwrites the same path.
                    cropImage(Uri.fromFile(new File(AppConfig.AVATAR_PATH)));
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
            }
        }
        super.onActivityResult(clientReqCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        initViews();
    }

    @Override
    public void onPause() {
        // The MobclickAgent pause and resume calls report this screen's sessions to the analytics
        // library.
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
}
