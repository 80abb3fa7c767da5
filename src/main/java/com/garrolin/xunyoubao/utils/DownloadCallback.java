/*
 * Tracks one game's download through the afinal HTTP client and keeps GarroLinService's shared
 * queue state in step with it. onStart and onLoading broadcast progress through the service's
 * shared intent. Success either restarts an incomplete download or marks the game done, saves it,
 * renames the APK on a new thread and starts a waiting game. onFailure clears the task entry only
 * while it still belongs to this download.
 */
package com.garrolin.xunyoubao.utils;

import android.content.Intent;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.NetWorkEntity;

import java.io.File;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

class DownloadCallback extends AjaxCallBack<File> {
	final GarroLinService service;
	final DownloadGame game;
	/** The download this reports on, set as it starts. */
	HttpHandler<File> task;

	DownloadCallback(GarroLinService service, DownloadGame game) {
		this.service = service;
		this.game = game;
	}
	
	public void onDownloadComplete(File result) {
		super.onSuccess(result);
		service.downloadTasks.remove(game.gameId);
		// If the last progress reported did not reach the total, the game goes back through
		// startDownloadOrPrompt, which may ask before using mobile data.
		if (game.current != game.count) {
			service.startDownloadOrPrompt(game);
		} else {
			service.downloadList.remove(game);
			game.downloaded = 1;
			game.isDownloading = false;
			game.setDownloadedTime(new Date());
			service.db.update(game);
			// result为下载到本地的文件
			new Thread(new ApkRenameTask(this, result)).start();
			Toast.makeText(service, "正在安装 " + game.gameName,
					Toast.LENGTH_SHORT).show();
			// Only the first game in list order that is unfinished and idle is started; with an
			// empty list or three tasks already running, the service's downloading flag is cleared
			// instead.
			if(service.downloadList.size() > 0 && service.downloadTasks.size() < 3){
				for (DownloadGame g : service.downloadList) {
					if(g.downloaded == 0 && !g.isDownloading){
						service.startDownloadOrPrompt(g);
						break;
					}
				}
			}else{
				service.downloading = false;
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		service.downloading = false;
		// A stopped download was taken off already, and its game may have started again since.
		if (service.downloadTasks.get(game.gameId) == task) {
			service.downloadTasks.remove(game.gameId);
			game.isDownloading = false;
		}
		NetWorkEntity.getInstance().errcode = errorNo;
		NetWorkEntity.getInstance().errmsg = strMsg + "\n" + t.getMessage();
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
		// loadData is the bytes gained since the previous call, so it must be computed before
		// setCurrent overwrites the old value: going from 1000 to 1500 gives 500.
		service.broadcastIntent.putExtra("loadData", current - game.getCurrent());
		game.setCount(count);
		game.setCurrent(current);
		service.broadcastIntent.setAction("com.garrolin.xunyoubao.action.DOWNLOADING");
		service.broadcastIntent.putExtra("gameId", game.gameId);
		service.broadcastIntent.putExtra("count", count);
		service.broadcastIntent.putExtra("current", current);
		// A copy is sent because broadcastIntent is shared, and later calls change its action and
		// extras.
		service.sendBroadcast(new Intent(service.broadcastIntent));
	}

	@Override
	public void onStart() {
		super.onStart();
		service.broadcastIntent.setAction("com.garrolin.xunyoubao.action.START_DOWNLOAD");
		service.broadcastIntent.putExtra("gameId", game.gameId);
		service.sendBroadcast(new Intent(service.broadcastIntent));
	}

	@Override
	public void onSuccess(File result) {
		onDownloadComplete(result);
	}

}
