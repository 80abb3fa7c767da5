/*
 * First step of phone registration or password recovery, chosen by the "forgetPwd" extra. After
 * requiring an 11-character number, it asks the server whether that number is registered. Recovery
 * needs an existing account, and registration needs a new one. In the allowed case it creates a
 * 4-digit code, sends it by SMS, and opens SetPwdActivity with the number, mode and code. A login
 * result that returns with login=true is passed to the caller.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.garrolin.xunyoubao.utils.PhoneNumberHelper;
import com.garrolin.xunyoubao.utils.ServerDataParser;

import java.security.SecureRandom;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PhoneRegistActivity extends FinalActivity {
    String phone;

    @ViewInject(click = "clickListener", id = R.id.back_layout)
    private LinearLayout backLayout;
    @ViewInject(click = "clickListener", id = R.id.back_btn)
    private Button backBtn;
    @ViewInject(id = R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(id = R.id.phone_num_etxt)
    private EditText phoneEtxt;
    @ViewInject(click = "clickListener", id = R.id.next_step_btn)
    private Button nextStepBtn;

    /**
     * Latest code sent by SMS. A new one is generated on each successful server check.
     */
    String verifyCode = "";
    boolean forgetPwd = false;

    @ViewInject(id = R.id.loading_layout)
    LinearLayout loadingLayout;

    private void initView() {
        forgetPwd = this.getIntent().getBooleanExtra("forgetPwd", false);
        titleTxt.setText(forgetPwd ? "注册手机号" : "手机号注册");
        titleTxt.setVisibility(View.VISIBLE);

        phone = PreferenceManager.getDefaultSharedPreferences(this).getString("login_phone", "");
        // Recovery mode prefers the saved "login_phone". Registration mode, or an empty
        // preference, uses the device number with "+86" removed.
        if (forgetPwd && !"".equals(phone)) {
            phoneEtxt.setText(phone);
        } else {
            PhoneNumberHelper phoneHelper = new PhoneNumberHelper(this);
            phoneEtxt.setText(phoneHelper.getPhoneNumber().replace("+86", ""));
        }
    }


    /**
     * Appends four SecureRandom digits from 0 to 9 to a string, so leading zeros are kept: digits
     * 0, 7, 3, 9 give "0739".
     */
    final String randomCode() {
        String code = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            code += random.nextInt(10);
        }
        return code;
    }

    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                phone = phoneEtxt.getText().toString().trim();
                if ("".equals(phone)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (phone.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The same lookup LoginActivity uses, with the number as the account and type
                    // "1". values.get(0) is "true" when the number is already registered.
                    ApiClient.getInstance().getUserByMobileOrWeibo(phone, "1", new ToastAjaxCallBack<String>(this) {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            loadingLayout.setVisibility(View.GONE);
                            List<String> values = ServerDataParser.getInstance().parseUserId(result);
                            if (!NetWorkEntity.getInstance().hasError()) {
                                if (PhoneRegistActivity.this.forgetPwd) {
                                    if ("true".equals(values.get(0))) {
                                        //跳转到重置密码界面（下一步）
                                        verifyCode = randomCode();
                                        // The SMS is sent without a callback, so the next screen
                                        // opens whatever the sending outcome. The code goes to
                                        // that screen as an extra for comparison.
                                        ApiClient.getInstance().sendSms(phone, verifyCode, null);
                                        Intent intent = new Intent(PhoneRegistActivity.this, SetPwdActivity.class);
                                        intent.putExtra("phone_num", phone);
                                        intent.putExtra("forgetPwd", true);
                                        intent.putExtra("verify_code", verifyCode);
                                        // Started without requesting a result, so no login result
                                        // from this recovery path returns to onActivityResult.
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(PhoneRegistActivity.this, "该手机号尚未注册", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if ("true".equals(values.get(0))) {
                                        // The positive button only closes the dialog. The negative
                                        // button opens recovery.
                                        new AlertDialog.Builder(PhoneRegistActivity.this).setTitle("手机号注册").setMessage("该号码已经注册过了,你可以选择登录或找回该手机密码").setPositiveButton("取消", null)
                                                .setNegativeButton("找回密码", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //跳转到忘记密码界面
                                                        Intent intent = new Intent(PhoneRegistActivity.this, PhoneRegistActivity.class);
                                                        intent.putExtra("forgetPwd", true);
                                                        // Opens a nested instance of this screen in recovery
                                                        // mode. Its login result comes back through
                                                        // onActivityResult.
                                                        startActivityForResult(intent, LoginActivity.loginRequestCode);
                                                    }
                                                }).show();
                                    } else {
                                        //跳转到下一步验证码
                                        verifyCode = randomCode();
                                        ApiClient.getInstance().sendSms(phone, verifyCode, null);
                                        Intent intent = new Intent(PhoneRegistActivity.this, SetPwdActivity.class);
                                        intent.putExtra("phone_num", phone);
                                        intent.putExtra("forgetPwd", false);
                                        intent.putExtra("verify_code", verifyCode);
                                        startActivityForResult(intent, LoginActivity.loginRequestCode);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case R.id.back_btn:
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Hides the soft keyboard on any touch before normal dispatch.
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
     * Forwards a nested login=true result to the caller and closes, as PhoneLoginActivity does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LoginActivity.loginRequestCode:
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("login", false)) {
                        PhoneRegistActivity.this.setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pohone_regist_activity_layout);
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
