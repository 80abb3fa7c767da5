package com.garrolin.xunyoubao.model;

/**
 * FinalDb record of a game this device has already rated, so the rating dialog is not offered
 * again. id is the table's key.
 */
public class GameScore {
	private int id;
	public String gameId;
}
