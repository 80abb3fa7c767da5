/*
 * Binds a list of ApkInfo entries to list rows, one row per entry in list order. getView inflates
 * a row only when no recycled view is passed in, caches its child views in an ApkHolder stored as
 * the view's tag, and on every call rebinds the name, icon, installed state and size text, plus
 * fresh listeners for the open and delete buttons. The constructor takes the shared FinalDb from
 * the application object, and the adapter passes itself to its handler and listeners.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.ApkInfo;
import com.garrolin.xunyoubao.utils.GarroLinApplication;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class ApkListAdapter extends BaseAdapter
{

	Context context;

	List<ApkInfo> apkList;

	/**
	 * Shared across calls and overwritten by every getView, so after a call it refers to the
	 * holder of the row bound last.
	 */
	ApkHolder viewHolder;

	Handler handler = new ApkInstallHandler(this);

	private FinalBitmap imageLoader;

	FinalDb db;

	public ApkListAdapter(Context context, List<ApkInfo> apkList) {
		this.context = context;
		this.apkList = apkList;
		this.imageLoader = FinalBitmap.create(context);
		// The application context must be a GarroLinApplication; any other type throws
		// ClassCastException here.
		this.db = ((GarroLinApplication) context.getApplicationContext()).db;
	}

	@Override
	public int getCount() {
		return apkList.size();
	}

	@Override
	public Object getItem(int position) {
		return apkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry gets a different id once items before it are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ApkInfo apkInfo = apkList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apk_manage_listview_item_layout, null);
			viewHolder = new ApkHolder(this);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.game_icon_iv);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.game_name_txt);
			viewHolder.openButton = (ImageButton) convertView.findViewById(R.id.operate_ibtn);
			viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_ibtn);
			viewHolder.sizeText = (TextView) convertView.findViewById(R.id.apk_state_info_txt);

			convertView.setTag(viewHolder);
		}
		viewHolder = (ApkHolder) convertView.getTag();
		viewHolder.nameText.setText(apkInfo.appName);
		viewHolder.iconView.setImageDrawable(apkInfo.appIcon);
		// Installed entries get the open icon and the label "已安装 | " followed by packageSize; all
		// others get the install icon and "未安装 | " with the size.
		viewHolder.openButton.setImageResource(apkInfo.isInstalled ? R.drawable.open_btn_bg : R.drawable.install_apk_btn_bg);
		viewHolder.sizeText.setText((apkInfo.isInstalled ? "已安装" : "未安装") + " | "
				+ apkInfo.packageSize);
		viewHolder.sizeText.setTextColor(apkInfo.isInstalled ? context.getResources().getColor(R.color.home_game_name) :
				context.getResources().getColor(R.color.detail_content_text_color));

		// Listeners are set again on every bind, not only on inflation, so a recycled row acts on
		// the entry it now shows instead of the one it showed before.
		viewHolder.openButton.setOnClickListener(new ApkItemClickListener(this, apkInfo));
		viewHolder.deleteButton.setOnClickListener(new ApkDeleteListener(this, apkInfo));
		return convertView;
	}

}
