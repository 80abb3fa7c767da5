/*
 * Offers three sign-in routes (phone, Weibo and QQ) and ends each with the user id stored under
 * "userId" in the default SharedPreferences and MainActivity opened. The Weibo and QQ paths fill
 * the application's User from the provider profile. syncAccount then asks the server whether that
 * account exists: an existing account reuses the returned id, and a new one is registered by
 * saveProfile. The phone path runs in PhoneLoginActivity and reports back through onActivityResult
 * with a "login" extra.
 */
package com.garrolin.xunyoubao.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.callback.ToastAjaxCallBack;
import com.garrolin.xunyoubao.model.NetWorkEntity;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.utils.AccessTokenStore;
import com.garrolin.xunyoubao.utils.ServerDataParser;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the QQ login listener: onComplete below runs after tencent.login succeeds and
 * starts loadQqUser.
 */
public class LoginActivity extends FinalActivity implements IUiListener {

    private FinalHttp http;

    /**
     * The application's User, bound in initUser. Provider data and the server id are written into
     * it, and PhoneLoginActivity and SetPwdActivity read the same application field.
     */
    User user;

    /**
     * Request code reused by the phone screens for each nested startActivityForResult. Each level
     * can then forward a successful login result to the level above.
     */
    public static final int loginRequestCode = 1000;

    @ViewInject(click = "clickListener", id = R.id.phone_login_txt)
    private TextView phoneLoginTxt;
    @ViewInject(click = "clickListener", id = R.id.weibo_login_txt)
    private TextView weiboLoginTxt;
    @ViewInject(click = "clickListener", id = R.id.qq_login_txt)
    private TextView qqLoginTxt;

    @ViewInject(id = R.id.loading_layout)
    LinearLayout loadingLayout;

    /**
     * Weibo token, read from AccessTokenStore on click or parsed from the SSO result. shareToWeibo
     * reads it.
     */
    Oauth2AccessToken accessToken;
    private WeiboAuth weiboAuth;
    private SsoHandler ssoHandler;

    private Tencent tencent = null;

    AjaxCallBack<String> userCallBack = new ToastAjaxCallBack<String>(this) {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            loadingLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Binds user to the application's User. It uploads the local package list when localPackages
     * is non-null with a non-empty string form, and otherwise reloads that list. It then sets
     * newUser. It runs from onCreate and again once an existing account is found.
     */
    private void initUser() {
        user = ((GarroLinApplication) getApplication()).user;
        if (((GarroLinApplication) getApplication()).localPackages != null
                && !"".equals(((GarroLinApplication) getApplication()).localPackages.toString())) {
            ((GarroLinApplication) getApplication()).uploadUserPackages();
        } else {
            ((GarroLinApplication) getApplication()).loadLocalPackages();
        }
        user.newUser=true;
    }

    /**
     * Looks up user.account on the server, with type "1" from the QQ path and "2" from the Weibo
     * path. parseUserId returns a list whose element 0 is "true" for an existing account and whose
     * element 2 holds its id. The result is used only when the NetWorkEntity singleton reports no
     * error.
     */
    final void syncAccount(String type) {
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getUserByMobileOrWeibo(user.account, type, new ToastAjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingLayout.setVisibility(View.GONE);
                List<String> values = ServerDataParser.getInstance().parseUserId(result);
                if (!NetWorkEntity.getInstance().hasError()) {
                    //已存在
                    if ("true".equals(values.get(0))) {
                        user.userid = values.get(2);
                        initUser();
                        // commit() writes synchronously, so the id is saved before MainActivity
                        // starts.
                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit().putString("userId", user.userid).commit();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // No account yet, so it is registered with the profile gathered from the
                        // provider.
                        saveProfile();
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

    /**
     * Fetches the Weibo profile for the token and uid. WeiboUserCallBack parses it into user and
     * continues with syncAccount("2").
     */
    final void loadWeiboUser(String access_token, String uid) {
        String url = "https://api.weibo.com/2/users/show.json";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("access_token", access_token);
        ajaxParams.put("uid", uid);
        loadingLayout.setVisibility(View.VISIBLE);
        http.get(url, ajaxParams, new WeiboUserCallBack(this, this));
    }

    /**
     * 调用qq登录
     */
    private void loginWithQq() {
        // This activity is the listener, so a successful login arrives in onComplete below.
        tencent.login(this, "all", this);
    }

    /**
     * 获取qq用户信息
     */
    private void loadQqUser() {
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onComplete(final Object response) {
                JSONObject json = (JSONObject) response;
                try {
                    user.nickname=json.getString("nickname");
                    user.profile=json.getString("desc");
                    // The QQ openid becomes the account key that syncAccount looks up.
                    user.account=tencent.getOpenId();
                    // A gender of "男" maps to "0". Any other value, including an empty one, maps
                    // to "1".
                    if("男".equals(json.getString("gender"))){
                        user.gender="0";
                    }else{
                        user.gender="1";
                    }
                    user.avatar_url=json.getString("figureurl_qq_2");
                    // With is_bind false, saveProfile does not call shareToWeibo for this account.
                    user.is_bind=false;

                    syncAccount("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
            }
        };
        UserInfo userInfo = new UserInfo(this, tencent.getQQToken());
        userInfo.getUserInfo(listener);
    }

    /**
     * 提交用户信息到服务器
     */
    final void saveProfile() {
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getInstance().registerByWeibo(user.gender, user.nickname, user.profile, user.account, user.avatar_url, new ToastAjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingLayout.setVisibility(View.GONE);
                List<String> values = ServerDataParser.getInstance().parseUserId(result);
                if (!NetWorkEntity.getInstance().hasError()) {
                    if (user.is_bind) {
                        // shareToWeibo needs accessToken, which is assigned only on the Weibo
                        // path.
                        shareToWeibo();
                    }
                    user.userid = values.get(2);
                    ((GarroLinApplication) getApplication()).saveUser(user);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    preferences.edit().putString("userId", user.userid).commit();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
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
     * Posts a fixed status text with the stored Weibo token. Error 20017 or a "duplicate content"
     * message is reported as a successful share, since repeated shares post identical text.
     */
    final void shareToWeibo() {
        String url = "https://api.weibo.com/2/statuses/update.json";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("access_token", accessToken.getToken());
        ajaxParams.put("status", "我正在使用个性化手机游戏推荐应用#乐玩盒# http://link.example/app，你喜欢的，才是好游戏！官方网站：http://www.gamebox.example");
        http.post(url, ajaxParams, new ToastAjaxCallBack<String>(LoginActivity.this) {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (errorNo == 20017 || strMsg.indexOf("duplicate content") >= 0) {
                    Toast.makeText(LoginActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, t + "：" + strMsg + " : " + errorNo, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String strMsg) {
                super.onSuccess(strMsg);
                Toast.makeText(LoginActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes the three login buttons. For Weibo, a stored non-empty token is used directly. A null
     * or empty token starts SSO authorization, and its result comes back through onActivityResult
     * and authorizeCallBack.
     */
    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.phone_login_txt:
                startActivityForResult(new Intent(this, PhoneLoginActivity.class), loginRequestCode);
                break;
            case R.id.weibo_login_txt:
                Toast.makeText(this, "正在为您准备授权处理，请稍后...", Toast.LENGTH_SHORT).show();
                accessToken = AccessTokenStore.readAccessToken(this);
                if (accessToken.getToken() == null || "".equals(accessToken.getToken())) {
                    ssoHandler = new SsoHandler(this, weiboAuth);
                    ssoHandler.authorize(new WeiboAuthListener() {
                        @Override
                        public void onWeiboException(WeiboException e) {
                        }

                        @Override
                        public void onComplete(Bundle values) {
                            // 从 Bundle 中解析 Token
                            accessToken = Oauth2AccessToken.parseAccessToken(values);
                            // Only a valid session is saved and used. An invalid one leaves the
                            // user on this screen without a message.
                            if (accessToken.isSessionValid()) {
                                AccessTokenStore.writeAccessToken(LoginActivity.this, accessToken);
                                loadWeiboUser(accessToken.getToken(), accessToken.getUid());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    loadWeiboUser(accessToken.getToken(), accessToken.getUid());
                }
                break;
            case R.id.qq_login_txt:
                loginWithQq();
                break;
        }
    }

    /**
     * loginRequestCode carries the phone-login result, and PhoneLoginActivity has already put the
     * server id into the shared user, so only the id is saved here. Any other request code goes to
     * the Weibo SSO handler once authorization has been started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case loginRequestCode:
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("login", false)) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        preferences.edit().putString("userId", user.userid).commit();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            default:
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);
        http = new FinalHttp();
        // The app key, redirect URL and scope list must be set before clickListener can build an
        // SsoHandler from weiboAuth.
        weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // Runs after the SDK objects are created, so user is bound before any click handler writes
        // into it.
        initUser();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        // Called by the QQ SDK after a successful tencent.login. The profile is requested next.
        qqLoginTxt.setText("cao!!!!" + tencent.getAccessToken());
        loadQqUser();
    }

    @Override
    public void onError(UiError e) {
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
