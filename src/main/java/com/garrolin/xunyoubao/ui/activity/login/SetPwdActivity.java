/*
 * Final step of phone registration or password reset: the user enters the SMS code and a new
 * password. When the code matches the one from the "verify_code" extra, either registerByMobile or
 * updatePasswordByMobile is sent. Both success callbacks then log in with the same number and
 * password, put the server id into the application user and open MainActivity. A 60-second
 * countdown blocks the resend button. An SMS content observer, registered in initView and removed
 * in onDestroy, is given the code and password fields.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.garrolin.xunyoubao.receiver.SmsInboxObserver;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.security.SecureRandom;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class SetPwdActivity extends FinalActivity {
    @ViewInject(click = "clickListener", id = R.id.back_layout)
    private LinearLayout backLayout;
    @ViewInject(click = "clickListener", id = R.id.back_btn)
    private Button backBtn;
    @ViewInject(id = R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(id = R.id.verify_code_etxt)
    private EditText verifyCodeEtxt;
    @ViewInject(id = R.id.pwd_etxt)
    private EditText pwdEtxt;
    @ViewInject(click = "clickListener", id = R.id.confirm_btn)
    private Button confirmBtn;
    @ViewInject(click = "clickListener", id = R.id.resend_code_btn)
    Button resendCodeBtn;


    @ViewInject(id = R.id.loading_layout)
    LinearLayout loadingLayout;

    /**
     * password is set only after the code matches. The register and reset callbacks read it for
     * the follow-up login.
     */
    String phone, password;

    /**
     * Code to compare against. It starts from the caller's extra and is replaced on each resend.
     */
    private String verifyCode;

    private SmsInboxObserver smsObserver;

    private boolean forgetPwd=false;

    private void initView(){
        user=((GarroLinApplication)getApplication()).user;
        phone=getIntent().getStringExtra("phone_num");
        verifyCode = getIntent().getStringExtra("verify_code");
        forgetPwd=getIntent().getBooleanExtra("forgetPwd", false);
        // The pending-upload flag is raised for registration and cleared for a password reset.
        AppConfig.newUserUploadPending = !forgetPwd;
        titleTxt.setText(forgetPwd?"设置新密码":"手机号注册");
        titleTxt.setVisibility(View.VISIBLE);
        startCountdown();

        // The observer receives both edit fields. It watches the SMS provider and its descendant
        // URIs.
        smsObserver = new SmsInboxObserver(this, new Handler(), verifyCodeEtxt, pwdEtxt);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    User user;

    /**
     * Registration and reset differ only in the request sent. Both callbacks continue with
     * loginWithPhone on success.
     */
    AjaxCallBack<String> registerCallBack=new ToastAjaxCallBack<String>(this) {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            loadingLayout.setVisibility(View.GONE);
            if (!NetWorkEntity.getInstance().hasError()) {
                loginWithPhone(phone,password);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            loadingLayout.setVisibility(View.GONE);
        }
    };
    AjaxCallBack<String> resetPwdCallBack=new ToastAjaxCallBack<String>(this) {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            loadingLayout.setVisibility(View.GONE);
            if (!NetWorkEntity.getInstance().hasError()) {
                loginWithPhone(phone,password);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            loadingLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Logs in with the credentials just set. Element 2 of the parsed result becomes user.userid,
     * and the user is stored back on the application before MainActivity opens. Unlike
     * LoginActivity, it does not write userId to SharedPreferences.
     */
    final void loginWithPhone(String phone,String pwd){
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getInstance().loginByMobile(phone, pwd, new ToastAjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingLayout.setVisibility(View.GONE);
                List<String> values=ServerDataParser.getInstance().parseUserId(result);
                if (!NetWorkEntity.getInstance().hasError()) {
                    user.userid=values.get(2);
                    ((GarroLinApplication) getApplication()).user = user;
                    Intent intent = new Intent(SetPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 重发验证码计时器
     */
    private void startCountdown() {
        resendCodeBtn.setClickable(false);
        resendCodeBtn.setTextColor(Color.DKGRAY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int left = 60;
                try {
                    while (left > 0) {
                        // Copied into a final local so that each posted Runnable shows its own
                        // iteration's value.
                        final int seconds = left;
                        resendCodeBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                // %02d pads to two digits, so 5 shows as "(05s)".
                                resendCodeBtn.setText("重发验证码" + String.format("(%02ds)", seconds));
                            }
                        });
                        Thread.sleep(1000);
                        left--;
                    }
                    resendCodeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            resendCodeBtn.setText("重发验证码");
                            resendCodeBtn.setClickable(true);
                            resendCodeBtn.setTextColor(Color.RED);
                        }
                    });
                } catch (InterruptedException e) {
                    // interrupted: stop counting down
                }
            }
        }).start();
    }

    /**
     * Same 4-digit generation as PhoneRegistActivity.randomCode: four SecureRandom digits, with
     * leading zeros kept.
     */
    private String generateCode() {
        String code = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            code += random.nextInt(10);
        }
        return code;
    }


    public void clickListener(View view){
        switch (view.getId()) {
            case R.id.confirm_btn:
                String verify = verifyCodeEtxt.getText().toString().trim();
                // The trimmed input must match the code exactly. The password is checked only
                // after that.
                if (verifyCode.equals(verify)) {
                    password = pwdEtxt.getText().toString().trim();
                    if ("".equals(password)) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (password.length() < 6 || password.length() > 16) {
                        Toast.makeText(this, "密码格式不正确，请输入6~16位字符的密码", Toast.LENGTH_SHORT).show();
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        if (forgetPwd) {
                            ApiClient.getInstance().updatePasswordByMobile(phone, password, resetPwdCallBack);
                        } else {
                            ApiClient.getInstance().registerByMobile(phone, password, registerCallBack);
                        }
                    }
                } else {
                    Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.resend_code_btn:
                // A fresh code replaces the old one, so only the latest SMS code is accepted.
                verifyCode = generateCode();
                ApiClient.getInstance().sendSms(phone, verifyCode, null);
                startCountdown();
                break;
            case R.id.back_btn:
            case R.id.back_layout:
                SetPwdActivity.this.finish();
        }
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pwd_activity_layout);
        initView();
    }

    /**
     * Removes the observer added in initView so it stops receiving SMS changes once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsObserver);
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
