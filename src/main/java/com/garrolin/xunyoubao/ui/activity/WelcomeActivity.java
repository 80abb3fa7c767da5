/*
 * Splash screen shown at launch. It creates the storage directories, displays a full-screen
 * welcome image built in code, refreshes the analytics online configuration, starts
 * GarroLinService and hands control to SplashTask. Analytics sessions are reported from onPause
 * and onResume.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.User;
import com.garrolin.xunyoubao.utils.StorageUtils;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import net.tsz.afinal.FinalActivity;

public class WelcomeActivity extends FinalActivity {
    private LinearLayout splashLayout;

    User currentUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // currentUser is read from the application's shared user but is not used further in this
        // class.
        currentUser = ((GarroLinApplication) getApplication()).user;

        StorageUtils storageUtils = new StorageUtils(this);
        storageUtils.initDirectories();

        splashLayout = new LinearLayout(this);
        splashLayout.setBackgroundResource(R.drawable.welcome);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The negative top margin is in pixels and shifts the splash image up by 20.
        layoutParams.setMargins(0, -20, 0, 0);
        splashLayout.setLayoutParams(layoutParams);
        this.setContentView(splashLayout);

        //友盟在线参数
        MobclickAgent.updateOnlineConfig(this);

        //启动服务
        Intent serviceIntent = new Intent(this, GarroLinService.class);
        startService(serviceIntent);
        // SplashTask starts after the service start request has been made, with 0 as its execute
        // argument.
        new SplashTask(this).execute(0);
    }

    @Override
    public void onPause() {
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
