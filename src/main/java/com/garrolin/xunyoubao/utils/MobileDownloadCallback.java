/*
 * Links a two-step callback to the service, so starting begins downloading the held game and
 * finishing removes that game from the service's download list.
 */
package com.garrolin.xunyoubao.utils;

import com.garrolin.xunyoubao.callback.TwoStepCallback;
import com.garrolin.xunyoubao.model.DownloadGame;

	class MobileDownloadCallback implements TwoStepCallback{
		final GarroLinService service;
		final DownloadGame game;
		
		MobileDownloadCallback(GarroLinService service,DownloadGame game){
			this.service = service;
			this.game = game;
		}

		@Override
		public void onStart() {
			service.startDownload(game);
		}

		@Override
		public void onFinish() {
			// onFinish takes no result, so the game is removed whether or not the download
			// succeeded.
			service.downloadList.remove(game);
		}
	}
