/*
 * Drives a game row's download button through states kept in its integer tag. Tag 0 queues a new
 * download with GarroLinService, 1 resumes, 2 pauses, 3 installs the downloaded APK on a worker
 * thread, and 4 launches the installed app. Each branch sets the next tag and background itself.
 * Most branches then call notifyDataSetChanged, so getView rebinds the rows from the game fields.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.io.File;
import java.util.List;

class DownloadClickListener implements View.OnClickListener {

    final GameAdapter adapter;
    final Game game;
    final GameHolder holder;

    DownloadClickListener(GameAdapter adapter, Game game) {
        this.adapter = adapter;
        this.game = game;
        // Captured at construction, when the adapter's holder field is the row being bound, so
        // this listener stays tied to that row.
        this.holder = adapter.holder;
    }

    @Override
    public void onClick(View v) {
        // Points the shared holder back at this row before any branch uses it; GameInstallHandler
        // later updates whichever holder the field holds.
        adapter.holder = holder;
        // setTag stored an Integer, so toString gives its digits; a null or non-numeric tag throws
        // here.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                // Only a fully downloaded record for this user blocks a new download; see
                // isDownloaded.
                if (!adapter.isDownloaded(game.id)) {
                    Toast.makeText(adapter.context, "下载：" + game.name, Toast.LENGTH_SHORT).show();
                    game.setDownload(adapter.context, adapter.user.userid, adapter.fromSearch);
                    GarroLinService.getInstance().addGame(game);
                    adapter.holder.downloadButton.setBackgroundResource(R.drawable.start_btn_bg);
                    adapter.holder.downloadButton.setTag(1);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(adapter.context, "您已经下载过该游戏", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                game.isDownloading = true;
                GarroLinService.getInstance().scheduleGame(game, true);
                adapter.holder.downloadButton.setBackgroundResource(R.drawable.pause_btn_bg);
                adapter.holder.downloadButton.setTag(2);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                game.isDownloading = false;
                GarroLinService.getInstance().pauseDownloadAndNext(game.id, true);
                adapter.holder.downloadButton.setBackgroundResource(R.drawable.start_btn_bg);
                adapter.holder.downloadButton.setTag(1);
                adapter.notifyDataSetChanged();
                break;
            case 3://直接安装
                // The download directory plus game name plus .apk is the same path InstallRunnable
                // installs from.
                File apkFile = new File(AppConfig.DOWNLOAD_DIR + game.name + ".apk");
                if (apkFile.exists()) {
                    Toast.makeText(adapter.context, "正在安装 " + game.name, Toast.LENGTH_SHORT).show();
                    new Thread(new InstallRunnable(this)).start();
                } else {
                    Toast.makeText(adapter.context, "没有找到安装包，请尝试重新下载", Toast.LENGTH_SHORT).show();
                    adapter.holder.downloadButton.setBackgroundResource(R.drawable.download_btn_bg);
                    // Without the file the button falls back to download, with no redraw.
                    adapter.holder.downloadButton.setTag(0);
                }
                break;
            case 4://启动
                Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(game.packageName);
                if (intent != null) {
                    adapter.context.startActivity(intent);
                } else {
                    Toast.makeText(adapter.context, "没有找到 " + game.name + " 请尝试重新安装", Toast.LENGTH_SHORT).show();
                    // The launch failed, so the user's record for this game id is looked up;
                    // quotes in the id are doubled.
                    List<DownloadGame> list = adapter.db.findAllByWhere(DownloadGame.class, "gameId='" + String.valueOf(game.id).replace("'", "''") + "' and userId=" + adapter.user.userid);
                    if (list != null && list.size() > 0) {
                        File apk = new File(AppConfig.DOWNLOAD_DIR + game.name + ".apk");
                        // A file still on disk sends the row back to install with its progress
                        // kept; otherwise the row goes back to download with count, current and
                        // package name cleared.
                        if (apk.exists()) {
                            adapter.holder.downloadButton.setBackgroundResource(R.drawable.install_apk_btn_bg);
                            adapter.holder.downloadButton.setTag(3);
                        } else {
                            adapter.holder.downloadButton.setBackgroundResource(R.drawable.download_btn_bg);
                            adapter.holder.downloadButton.setTag(0);
                            list.get(0).current = 0;
                            list.get(0).count = 0;
                            list.get(0).packageName = "";
                        }
                        list.get(0).installed = false;
                        adapter.db.update(list.get(0));
                        // The game copies the record's fields so the redraw agrees: an empty
                        // package name with count 0 makes getView pick download (tag 0), and a
                        // kept package name with hasInstalled false makes it pick install (tag 3).
                        game.hasInstalled = false;      //启动失败，手动改变hasInstalled标记为false
                        game.count = list.get(0).count;
                        game.current = list.get(0).current;
                        game.packageName = list.get(0).packageName;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
