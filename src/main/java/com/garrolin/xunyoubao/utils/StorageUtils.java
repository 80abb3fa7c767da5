package com.garrolin.xunyoubao.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's files on external storage: makes its directories, deletes files and writes sizes
 * for people to read.
 */
public class StorageUtils {
	private Context context;

	public StorageUtils(Context context) {
		this.context = context;
	}

	/**
	 * Makes the download and temp directories and the avatar's directory if they are missing.
	 */
	public void initDirectories() {
		new File(AppConfig.DOWNLOAD_DIR).mkdirs();
		new File(AppConfig.TEMP_DIR).mkdirs();
		new File(AppConfig.AVATAR_PATH).getParentFile().mkdirs();
	}

	/**
	 * A size in bytes as text such as "35 MB".
	 */
	public String formatSize(long size) {
		return Formatter.formatFileSize(context, size);
	}

	public void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Same as deleteFile.
	 */
	public void delete(String path) {
		deleteFile(path);
	}
}
