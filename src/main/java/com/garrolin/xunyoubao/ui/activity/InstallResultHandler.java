/*
 * Updates GameDetailActivity's download button after an install attempt, chosen by msg.what: 1 is
 * success, -3 is a missing or broken package, and any other value is a failure. On success it also
 * marks the matching DownloadGame row in the activity's database as installed and records the
 * package name. The button tag is set to 3 together with the install label and to 4 together with
 * the open label.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;

import java.util.List;

class InstallResultHandler extends Handler {

    final GameDetailActivity activity;

    InstallResultHandler(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a Game, because every branch reads its name for the toast.
        Game game = (Game) msg.obj;
        switch (msg.what) {
        case -3:
            activity.downloadIbtn.setImageResource(R.drawable.detail_install_apk_btn_bg);
            activity.downloadIbtn.setTag(3);
            activity.downloadTxt.setText("安装");
            activity.downloadProgressBar.setVisibility(View.GONE);
            Toast.makeText(activity, game.name + " 安装包异常或不存在", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            List<DownloadGame> downloads = activity.db.findAllByWhere(
                    DownloadGame.class, "gameId='" + game.id + "' and userId=" + activity.user.userid);
            // Only the first matching row is updated. With no row, the button still switches to
            // the open state.
            if (downloads.size() > 0) {
                downloads.get(0).installed = true;
                downloads.get(0).packageName = game.packageName;
                activity.db.update(downloads.get(0));
            }
            activity.downloadIbtn.setImageResource(R.drawable.detail_open_app_btn_bg);
            activity.downloadIbtn.setTag(4);
            activity.downloadTxt.setText("打开");
            activity.downloadProgressBar.setVisibility(View.GONE);
            Toast.makeText(activity, game.name + "已安装成功", Toast.LENGTH_SHORT).show();
            break;
        default:
            // This is the same reset as the -3 branch. Only the toast text differs.
            activity.downloadIbtn.setImageResource(R.drawable.detail_install_apk_btn_bg);
            activity.downloadIbtn.setTag(3);
            activity.downloadTxt.setText("安装");
            activity.downloadProgressBar.setVisibility(View.GONE);
            Toast.makeText(activity, game.name + "安装失败", Toast.LENGTH_SHORT).show();
            break;
        }
    }

}
