/*
 * Removes one APK entry when its delete button is clicked, lowers the owning activity's size total
 * and count text, and redraws the list.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.View;

import com.garrolin.xunyoubao.model.ApkInfo;
import com.garrolin.xunyoubao.ui.activity.ApkManageActivity;

import java.io.File;

class ApkDeleteListener implements View.OnClickListener {

    final ApkListAdapter adapter;
    final ApkInfo info;

    ApkDeleteListener(ApkListAdapter adapter, ApkInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // adapter.context must be an ApkManageActivity or the casts below throw; File.length()
        // gives 0 for a missing file, so the total then stays unchanged.
        adapter.apkList.remove(info);       //从adapter里先删除
        ((ApkManageActivity) adapter.context).totalApkSize -= new File(info.appPath).length();
        ((ApkManageActivity) adapter.context).updateApkCountText();
        ((ApkManageActivity) adapter.context).sizeFormatter.delete(info.appPath);
        adapter.notifyDataSetChanged();
    }

}
