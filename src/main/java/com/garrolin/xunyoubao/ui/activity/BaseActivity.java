/*
 * Base for the main screens, providing the left sliding sidebar, common dialogs and logout
 * handling. Both setContentView overloads end in setContentView(View), which runs afinal view
 * injection so subclasses' ViewInject fields are bound. A subclass calls initSlidingMenu to attach
 * the menu and route all sidebar buttons to one MenuClickListener. When the login request returns
 * RESULT_LOGOUT, onActivityResult clears the session, opens LoginActivity and finishes.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.umeng.fb.FeedbackAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.CustomCateAdapter;
import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;
import com.garrolin.xunyoubao.utils.GarroLinApplication;
import com.garrolin.xunyoubao.utils.GarroLinService;

import net.tsz.afinal.FinalActivity;

/**app主界面基类（左边侧边栏部分）
 *
 */
public abstract class BaseActivity extends FragmentActivity {

	public GarroLinService garroLinService;
	public SlidingMenu slidingMenu;
	public ImageButton editUserInfoBtn;
	public ImageView userAvatarBtn;
	public TextView userNameTxt;
	public Button aboutBtn;
	public Button feedbackBtn;
	public Button logoutBtn;
	public LinearLayout msgManageBtn;
	public LinearLayout favoriteManageBtn;
	public LinearLayout downloadManageBtn;
	public LinearLayout apkManageBtn;
	public Button manageCategoryBtn;//管理分类按钮
	public View addCustomCateLayout;//添加自定义分类栏
	public ListView customCateListView;
	public CustomCateAdapter customCateAdapter;
	public Context context;
	FeedbackAgent feedbackAgent;

	public ImageView haveNewIv;
	public boolean isCategoryEditing;

	public static final int REQUEST_LOGIN = 1;
	public static final int RESULT_LOGOUT = 100100;
	private View contentView;
	
	/**
	 * A single listener built with this activity handles every sidebar button and tells them apart
	 * by view.
	 */
	private View.OnClickListener clickHandler = new MenuClickListener(this);

	/**
	 * The findViewById calls below find the sidebar views only after setMenu has inflated
	 * slide_left_sidebar into this activity. The order must stay the same.
	 */
	public void initSlidingMenu(Context context) {
		this.context = context;
		
		garroLinService = GarroLinService.getInstance();
		slidingMenu = new SlidingMenu(context);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.slide_left_sidebar);

		slidingMenu.setOnTouchListener(new ViewInvalidateTouchListener(this));
			
		editUserInfoBtn = (ImageButton) findViewById(R.id.edit_user_info_ibtn);
		userAvatarBtn = (ImageView) findViewById(R.id.user_avatar_ibtn);
		userNameTxt = (TextView) findViewById(R.id.user_name_txt);
		aboutBtn = (Button) findViewById(R.id.about_btn);
		feedbackBtn = (Button) findViewById(R.id.feedback_btn);
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		msgManageBtn = (LinearLayout) findViewById(R.id.msg_manage_btn);
		favoriteManageBtn = (LinearLayout) findViewById(R.id.favorite_manage_btn);
		downloadManageBtn = (LinearLayout) findViewById(R.id.download_manage_btn);
		apkManageBtn = (LinearLayout) findViewById(R.id.apk_manage_btn);
		haveNewIv = (ImageView) findViewById(R.id.have_new_iv);
		manageCategoryBtn = (Button) findViewById(R.id.manage_category_btn);
		addCustomCateLayout = findViewById(R.id.add_custom_cate_layout);
		editUserInfoBtn.setOnClickListener(clickHandler);
		userAvatarBtn.setOnClickListener(clickHandler);
		aboutBtn.setOnClickListener(clickHandler);
		feedbackBtn.setOnClickListener(clickHandler);
		logoutBtn.setOnClickListener(clickHandler);
		msgManageBtn.setOnClickListener(clickHandler);
		favoriteManageBtn.setOnClickListener(clickHandler);
		downloadManageBtn.setOnClickListener(clickHandler);
		apkManageBtn.setOnClickListener(clickHandler);
		manageCategoryBtn.setOnClickListener(clickHandler);

		customCateListView = (ListView) findViewById(R.id.custom_cate_listview);

		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();
	}

	void clearUserSession() {
		((GarroLinApplication)getApplication()).user.userid = "-1";
		SharedPreferences defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
		defaultSP.edit().putString("userId", "-1").commit();
		// Each edit is committed on its own, and this one sets needUploadLocalPackage to true.
		defaultSP.edit().putBoolean("needUploadLocalPackage", true).commit();
	}

	public void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Because setCancelable(false) is set, back and outside taps do not close the dialog, and
		// only its buttons do.
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("确定", clickListener);

		builder.create().show();
	}

	public void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("确定", new DismissClickListener(this));

		builder.create().show();
	}

	public void showConfirmCancelDialog(String message, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("确定", clickListener)
		       .setNegativeButton("取消", new CancelClickListener(this));

		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case REQUEST_LOGIN:
				// Only RESULT_LOGOUT on REQUEST_LOGIN acts, and every other request or result is
				// handled by super alone.
				if(resultCode == RESULT_LOGOUT) {
					clearUserSession();
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent and passing the View on routes layout-id calls through the
		// overload below, so injection runs either way.
		contentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(contentView);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	    // Injection comes after super.setContentView, because the views must be in the window
	    // before they can be found by id.
	    FinalActivity.initInjectedView(this);
	}
	
	public void resizeView(View view) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
