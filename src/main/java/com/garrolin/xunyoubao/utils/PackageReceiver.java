/*
 * Keeps a reference to the application for package broadcasts; onReceive takes no action on the
 * intents it receives.
 */
package com.garrolin.xunyoubao.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageReceiver extends BroadcastReceiver {
	final GarroLinApplication app;

	PackageReceiver(GarroLinApplication application) {
		this.app = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
