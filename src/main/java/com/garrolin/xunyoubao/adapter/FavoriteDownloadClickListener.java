/*
 * Drives one game's download button in the favorites list as a state machine keyed on the button's
 * tag: 0 queues a new download, 1 marks the game downloading and schedules it, 2 pauses it, 3
 * installs the downloaded file and 4 launches the app. Tags 0 to 2 each move to the next state
 * (0→1, 1→2, 2→1) by setting the image and tag on the adapter's holder and redrawing the list.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.utils.GarroLinService;

class FavoriteDownloadClickListener implements View.OnClickListener {
  final FavoriteAdapter adapter;
  final Game game;

  FavoriteDownloadClickListener(FavoriteAdapter adapter, Game game) {
    this.adapter = adapter;
    this.game = game;
  }

  @Override
  public void onClick(View view) {
    // the button's tag holds its current state
    switch (Integer.parseInt(view.getTag().toString())) {
      case 0:
        // A game already downloaded only gets a notice; nothing is queued and the tag stays at 0.
        if (this.adapter.hasDownloaded(this.game.id)) {
          Toast.makeText(this.adapter.context, "您已经下载过该游戏", Toast.LENGTH_SHORT).show();
          break;
        }
        Toast.makeText(this.adapter.context, "下载：" + this.game.name, Toast.LENGTH_SHORT).show();
        // Calls setDownload for the current user, then queues the game in GarroLinService.
        this.game.setDownload(this.adapter.context, this.adapter.user.userid, false);
        GarroLinService.getInstance().addGame(this.game);
        this.adapter.holder.operateButton.setImageResource(R.drawable.start_btn_bg);
        this.adapter.holder.operateButton.setTag(1);
        this.adapter.notifyDataSetChanged();
        break;
      case 1:
        this.game.isDownloading = true;
        GarroLinService.getInstance().scheduleGame(this.game, true);
        this.adapter.holder.operateButton.setImageResource(R.drawable.pause_btn_bg);
        this.adapter.holder.operateButton.setTag(2);
        this.adapter.notifyDataSetChanged();
        break;
      case 2:
        this.game.isDownloading = false;
        GarroLinService.getInstance().pauseDownloadAndNext(this.game.id, true);
        this.adapter.holder.operateButton.setImageResource(R.drawable.start_btn_bg);
        this.adapter.holder.operateButton.setTag(1);
        this.adapter.notifyDataSetChanged();
        break;
      case 3:
        // Installation runs on a new thread that reports its result to the adapter's handler; the
        // tag stays at 3 here.
        new Thread(new FavoriteInstallRunnable(this)).start();
        Toast.makeText(this.adapter.context, "正在安装 " + this.game.name, Toast.LENGTH_SHORT).show();
        break;
      case 4: {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, and
        // the reinstall notice is shown instead.
        Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.game.packageName);
        if (intent != null) {
          this.adapter.context.startActivity(intent);
          break;
        }
        Toast.makeText(this.adapter.context, "没有找到 " + this.game.name + " 请尝试重新安装", Toast.LENGTH_SHORT).show();
        break;
      }
      default:
        break;
    }
  }
}
