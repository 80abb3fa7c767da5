package com.garrolin.xunyoubao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by screens and views: times in the server's format, masked names, the
 * tag colours, message dialogs and screen scaling.
 */
public class CommonUtils {
	/** Background colours of the tags on the game detail page. */
	public static int[] colors = { 0xFF2A9BE8, 0xFFF39800, 0xFF5CB85C, 0xFFE4508A, 0xFF9B59B6, 0xFFE74C3C, 0xFF1ABC9C };

	/** The server's time format, e.g. 2014-06-02 12:00:00. */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Gives a view the app's typeface. The app ships no font of its own, so text views get the
	 * system default; other views have no typeface.
	 */
	public static void styleView(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * Scales a size drawn for a screen 480 pixels wide to the width of this screen.
	 */
	public static float scaleDimension(float value) {
		return value * Resources.getSystem().getDisplayMetrics().widthPixels / 480f;
	}

	/**
	 * True for a name that is a mobile number (11 digits), which must not be shown in full.
	 */
	public static boolean needsMasking(String name) {
		return name != null && name.matches("\\d{11}");
	}

	/**
	 * 13812345678 becomes 138****5678.
	 */
	public static String maskName(String name) {
		return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
	}

	/**
	 * A server time without its seconds, e.g. 2014-06-02 12:00; text in another form is returned
	 * as it is.
	 */
	public static String formatTime(String time) {
		try {
			Date date = new SimpleDateFormat(SERVER_TIME, Locale.US).parse(time);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * Now, in the server's time format.
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(SERVER_TIME, Locale.US).format(new Date());
	}

	/**
	 * Shows message in a dialog with an OK button; context must be an activity.
	 */
	public static void showMessage(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
