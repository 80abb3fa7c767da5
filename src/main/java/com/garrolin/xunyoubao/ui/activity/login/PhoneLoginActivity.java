/*
 * Signs a user in with phone number and password and returns RESULT_OK with a "login" extra to
 * LoginActivity, which stores the id and opens MainActivity. The number field is filled from the
 * "login_phone" preference, or from the device number when that preference is empty. Registration
 * and password recovery are handed to PhoneRegistActivity under the same request code, and a
 * successful result from there is passed straight back up.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.PhoneNumberHelper;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class PhoneLoginActivity extends FinalActivity {
    /**
     * Number in use: the stored preference at start, then the trimmed field value on each login
     * attempt.
     */
    String phone;

    @ViewInject(click = "clickListener", id = R.id.back_layout)
    private LinearLayout backLayout;
    @ViewInject(click = "clickListener", id = R.id.back_btn)
    private Button backBtn;
    @ViewInject(id = R.id.title_txt)
    private TextView titleTxt;

    @ViewInject(id = R.id.phone_num_etxt)
    private EditText phoneNumEtxt;
    @ViewInject(id = R.id.pwd_etxt)
    private EditText pwdEtxt;

    @ViewInject(click = "clickListener", id = R.id.login_btn)
    private Button loginBtn;
    @ViewInject(click = "clickListener", id = R.id.regist_by_phone_btn)
    private Button registByPhoneBtn;
    @ViewInject(click = "clickListener", id = R.id.forget_pwd_txt)
    private TextView forgetPwdTxt;

    @ViewInject(id = R.id.loading_layout)
    LinearLayout loadingLayout;

    /**
     * On success the server id is written into the shared application user before this screen
     * finishes. LoginActivity reads it from there.
     */
    AjaxCallBack<String> loginCallBack = new ToastAjaxCallBack<String>(this) {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            loadingLayout.setVisibility(View.GONE);
            // Element 2 of the parsed list is the user id.
            List<String> values = ServerDataParser.getInstance().parseUserId(result);
            if (!NetWorkEntity.getInstance().hasError()) {
                user.userid = values.get(2);
                PhoneLoginActivity.this.setResult(RESULT_OK, new Intent().putExtra("login", true));
                finish();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            loadingLayout.setVisibility(View.GONE);
        }

    };

    private ConfirmDialog loadingDialog;
    User user;

    private void initView() {
        user = ((GarroLinApplication) getApplication()).user;
        loadingDialog = new ConfirmDialog(this);
        titleTxt.setText("手机号登录");
        titleTxt.setVisibility(View.VISIBLE);

        forgetPwdTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phone = PreferenceManager.getDefaultSharedPreferences(this).getString("login_phone", "");
        if ("".equals(phone)) {
            PhoneNumberHelper phoneHelper = new PhoneNumberHelper(this);
            // Removes "+86" so the field shows the bare number.
            phoneNumEtxt.setText(phoneHelper.getPhoneNumber().replace("+86", ""));
        } else {
            phoneNumEtxt.setText(phone);
        }
    }

    /**
     * Login checks run in order: empty number, number shorter than 11 characters, empty password.
     * The request is sent only when all three pass, so a 12-character entry still reaches the
     * server.
     */
    public void clickListener(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_btn:
                phone = phoneNumEtxt.getText().toString().trim();
                String pwd = pwdEtxt.getText().toString().trim();
                if ("".equals(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (phone != null && phone.length() < 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(pwd)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    ApiClient.getInstance().loginByMobile(phone, pwd, loginCallBack);
                }
                break;
            // Both buttons open PhoneRegistActivity. The forgetPwd extra selects registration
            // (false) or recovery (true).
            case R.id.regist_by_phone_btn:
                intent.setClass(this, PhoneRegistActivity.class);
                intent.putExtra("forgetPwd", false);
                startActivityForResult(intent, LoginActivity.loginRequestCode);
                break;
            case R.id.forget_pwd_txt:
                intent.setClass(this, PhoneRegistActivity.class);
                intent.putExtra("forgetPwd", true);
                startActivityForResult(intent, LoginActivity.loginRequestCode);
                break;
            case R.id.back_layout:
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Hides the soft keyboard on every touch, including touches inside the text fields, then
     * dispatches the event normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A nested screen that finished with login=true has already signed in. Its data becomes this
     * screen's result, and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LoginActivity.loginRequestCode:
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("login", false)) {
                        PhoneLoginActivity.this.setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_activity_layout);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
