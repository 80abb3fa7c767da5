/*
 * Serializable record of one game download: identity and display fields, a pair of progress
 * counters, install and visibility flags, and JavaBean getters and setters over them. It can be
 * built empty or copied from a Game. The copy takes the game's id, name, url, icon and size and
 * marks the record as not downloaded, while packageName is left null.
 */
package com.garrolin.xunyoubao.model;

import java.io.Serializable;
import java.util.Date;

public class DownloadGame implements Serializable {
	/**
	 * The only private field, so it is reached only through getId and setId; both constructors
	 * leave it at 0.
	 */
	private int id;
	public String gameId;
	public String gameName;
	public String packageName;
	public String gameUrl;
	public String gameIcon;
	public String gameSize;
	public boolean isDownloading = false;
	/**
	 * Progress pair read through getCount and getCurrent, where current out of count gives the
	 * share done, for example 512 of 2048 is a quarter; nothing here keeps current at or below
	 * count.
	 */
	public long count;
	public long current;
	public boolean installed = false;
	/**
	 * An int rather than a boolean; the Game constructor sets it to 0 explicitly.
	 */
	public int downloaded;
	public int userId;
	public Date downloadedTime;
	/**
	 * New records default to auto download on, visible because hide is false, not installed and
	 * not downloading.
	 */
	public boolean autoDownload = true;
	public boolean hide = false;

	public DownloadGame() {

	}

	/**
	 * Copies the String references from g. packageName, userId, downloadedTime and the progress
	 * counters stay at their defaults. A null g throws NullPointerException on the first field
	 * read.
	 */
	public DownloadGame(Game g) {
		gameId = g.id;
		gameName = g.name;
		gameUrl = g.gameurl;
		gameIcon = g.icons;
		gameSize = g.size;
		downloaded = 0;
	}

	public long getCount() {
		return count;
	}

	public long getCurrent() {
		return current;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public Date getDownloadedTime() {
		return downloadedTime;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameSize() {
		return gameSize;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isAutoDownload() {
		return autoDownload;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public boolean isHide() {
		return hide;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setAutoDownload(boolean autoDownload) {
		this.autoDownload = autoDownload;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setDownloadedTime(Date downloadedTime) {
		this.downloadedTime = downloadedTime;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameSize(String gameSize) {
		this.gameSize = gameSize;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
