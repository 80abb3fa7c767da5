/*
 * Lets a directory listing keep only entries whose name ends in ".apk", matched case-sensitively,
 * so "game.APK" is rejected.
 */
package com.garrolin.xunyoubao.utils;

import java.io.File;
import java.io.FilenameFilter;

class ApkFilter implements FilenameFilter{
	final ServerDataParser parser;

	ApkFilter(ServerDataParser parser) {
		this.parser = parser;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".apk");
	}
}
