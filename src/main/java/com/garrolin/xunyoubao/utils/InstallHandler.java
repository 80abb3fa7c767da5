/*
 * Receives install results as Handler messages, where msg.obj is the DownloadGame and msg.what the
 * outcome, and reports them with toasts on the thread that created the service. A successful
 * install marks the game installed, saves it, and broadcasts the INSTALLED action with the game id
 * and package name.
 */
package com.garrolin.xunyoubao.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.DownloadGame;

	class InstallHandler extends Handler{
		final GarroLinService service;
		InstallHandler(GarroLinService service){
			this.service = service;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownloadGame game = (DownloadGame) msg.obj;
			service.db.update(game);
				if (null != game) {

					// 1: 安装成功; -3: 安装包异常; 其余情况均提示安装失败
					switch (msg.what) {
					case -3:
						Toast.makeText(service, game.gameName + " 安装包异常或不存在",
								Toast.LENGTH_SHORT).show();
						return;
					case 1:
						// Saved again after the installed flag is set, so the database row records
						// the install.
						game.installed = true;
						service.db.update(game);
						service.broadcastIntent
								.setAction("com.garrolin.xunyoubao.action.INSTALLED");
						service.broadcastIntent.putExtra("gameId", game.gameId);
						service.broadcastIntent.putExtra("packageName",
								game.packageName);
						service.sendBroadcast(new Intent(service.broadcastIntent));
						Toast.makeText(service, game.gameName + "已安装成功", Toast.LENGTH_SHORT).show();
						return;
					default:
						break;
					}
					Toast.makeText(service, game.gameName + "安装失败", Toast.LENGTH_SHORT).show();
				
				}
			
		}

	}
