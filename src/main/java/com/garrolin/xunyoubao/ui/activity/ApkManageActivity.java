/*
 * Manages the .apk files in the download directory. initView starts an ApkLoadTask with this
 * activity. scanApkFiles builds an ApkInfo for each file with its name, path, icon, formatted
 * size, package name and installed flag, and adds each file's size to totalApkSize.
 * updateApkCountText summarizes apkInfos and totalApkSize, so apkInfos must be set before it is
 * called.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.adapter.ApkListAdapter;
import com.garrolin.xunyoubao.model.ApkInfo;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.AppInfoLoader;
import com.garrolin.xunyoubao.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 【类的作用】：安装包管理
 */
public class ApkManageActivity extends BaseActivity {
	@ViewInject(click = "clickListener", id = R.id.back_layout)
	private LinearLayout backLayout;
	@ViewInject(click = "clickListener", id = R.id.back_btn)
	private Button backBtn;
	@ViewInject(id = R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(id = R.id.apk_count_txt)
	private TextView apkCountTxt;
	@ViewInject(id = R.id.apk_listview)
	ListView apkListView;
	@ViewInject(id = R.id.loading_layout)
	LinearLayout loadingLayout;
	ApkListAdapter apkListAdapter;
	List<ApkInfo> apkInfos;
	private File[] apkFiles;
	public StorageUtils sizeFormatter;
	public long totalApkSize;

	/**
	 * Reads an APK's icon without installing it. It reflectively builds a PackageParser for the
	 * path and parses the file to get its ApplicationInfo. It then builds an AssetManager over the
	 * APK and a Resources object around it, using this activity's metrics and configuration, and
	 * loads info.icon from that. Any exception along the way is caught, and the result is null.
	 */
	private Drawable getApkIcon(String apkPath) {
		Drawable result = null;
		try {
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Class<?>[] typeArgs = { String.class };
			Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
			Object[] valueArgs = { apkPath };
			Object pkgParser = pkgParserCt.newInstance(valueArgs);

			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());
			// 这个是与显示有关的, 里面涉及到一些像素显示等等, 我们使用默认的情况
			DisplayMetrics metrics = new DisplayMetrics();
			// Default metrics are enough, because only the parsed package and its resource ids are
			// used.
			metrics.setToDefaults();
			typeArgs = new Class<?>[] { File.class, String.class,
					DisplayMetrics.class, int.class };
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod(
					"parsePackage", typeArgs);
			valueArgs = new Object[] { new File(apkPath), apkPath, metrics, 0 };
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser,
					valueArgs);

			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField(
					"applicationInfo");

			ApplicationInfo info = (ApplicationInfo) appInfoFld
					.get(pkgParserPkg);
			Log.d("ANDROID_LAB", "pkg:" + info.packageName + " uid=" + info.uid);

			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMagCt.newInstance((Object[]) null);
			typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", typeArgs);
			valueArgs = new Object[1];
			valueArgs[0] = apkPath;
			// Adding the APK path lets the new AssetManager resolve the APK's own resources
			// instead of this app's.
			assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
			Resources res = getResources();
			typeArgs = new Class[3];
			typeArgs[0] = assetMag.getClass();
			typeArgs[1] = res.getDisplayMetrics().getClass();
			typeArgs[2] = res.getConfiguration().getClass();
			Constructor<Resources> resCt = Resources.class
					.getConstructor(typeArgs);
			valueArgs = new Object[3];
			valueArgs[0] = assetMag;
			valueArgs[1] = res.getDisplayMetrics();
			valueArgs[2] = res.getConfiguration();
			// From here on, res reads from the APK, so info.icon and info.labelRes resolve against
			// that package.
			res = (Resources) resCt.newInstance(valueArgs);

			// The label is used only for the log, and a zero id means no label is looked up.
			int resId = info.labelRes;
			CharSequence label = null;
			if (resId != 0)
				label = res.getText(info.labelRes);
			Log.d("ANDROID_LAB", "label=" + label);

			// 获取icon
			if (info.icon != 0) {
				// A zero icon id skips this, and null is returned.
				Drawable icon = res.getDrawable(info.icon);
				result = icon;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private void initView() {
		titleTxt.setText("安装包管理");
		titleTxt.setVisibility(View.VISIBLE);

		this.sizeFormatter = new StorageUtils(this);
		new ApkLoadTask(this).execute(0);
	}

	/**
	 * Builds one ApkInfo per file that ApkFileFilter accepts in AppConfig.DOWNLOAD_DIR. Installed
	 * state comes from comparing package names with AppInfoLoader's installed list.
	 */
	final List<ApkInfo> scanApkFiles() {
		AppInfoLoader loader = new AppInfoLoader(this);
		List<ApkInfo> installedAppsList = loader.getInstalledApps();

		List<ApkInfo> apkInfoList = new ArrayList<ApkInfo>();

		File d = new File(AppConfig.DOWNLOAD_DIR);
		apkFiles = d.listFiles(new ApkFileFilter(this));
		// 下载目录不存在或不可读时没有安装包
		if (apkFiles == null) {
			return apkInfoList;
		}

		for (File apk : apkFiles) {
			ApkInfo apkInfo = new ApkInfo();

			// Every ".apk" in the file name is removed, so "game.apk" becomes "game".
			apkInfo.appName = apk.getName().replace(".apk", "");
			apkInfo.appPath = apk.getAbsolutePath();
			apkInfo.appIcon = getApkIcon(apkInfo.appPath);

			try {
				// totalApkSize is only added to in this class, so repeated scans keep adding to
				// the same total.
				totalApkSize += apk.length();
				apkInfo.packageSize = sizeFormatter.formatSize(apk.length());
			} catch (Exception e) {
				e.printStackTrace();
			}

			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

			// A file the package manager cannot parse gives null. It is still listed, but without
			// a package name, and isInstalled keeps its default.
			if (pi != null) {
				apkInfo.packageName = pi.applicationInfo.packageName;
				// 判断该包名的应用是否已被安装
				for(ApkInfo installedApk : installedAppsList) {
					if(installedApk.packageName.equals(apkInfo.packageName)) {
						apkInfo.isInstalled = true;
						break;
					}
				}
			}
			apkInfoList.add(apkInfo);
		}
		return apkInfoList;
	}

	public void clickListener(View view) {
		switch (view.getId()) {
			case R.id.back_layout:
			case R.id.back_btn:
				finish();
				break;
		}
	}

	public void updateApkCountText() {
		// Three packages show "共有安装包（3），占用" followed by the formatted total, while an empty list
		// shows "当前没有安装包" instead.
		if(apkInfos.size() > 0) {
			apkCountTxt.setText("共有安装包（"+apkInfos.size()+"），占用"+sizeFormatter.formatSize(totalApkSize));
		} else {
			apkCountTxt.setText("当前没有安装包");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apk_manage_activity_layout);
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent.onPause here and MobclickAgent.onResume in onResume are paired so the
		// analytics library can time the page.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
