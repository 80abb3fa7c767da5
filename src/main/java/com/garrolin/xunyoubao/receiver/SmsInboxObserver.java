package com.garrolin.xunyoubao.receiver;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 【类的作用】：监听短信收件箱
 */
public class SmsInboxObserver extends ContentObserver{

	private Activity activity = null;

	private String verifyCode = "";//短信验证码
	private EditText codeEditText = null;
	private EditText passwordEditText = null;
	public static final String SMS_INBOX_URI = "content://sms/inbox";

	public SmsInboxObserver(Activity ac, Handler handler, EditText codeEditText, EditText passwordEditText){
		super(handler);

		activity = ac;
		this.codeEditText = codeEditText;
		this.passwordEditText = passwordEditText;
	}

	/**
	 * Runs on every inbox change. Only the newest unread message is examined, and a code is filled
	 * only if its body contains the app's bracketed tag and at least four digits.
	 */
	@Override
	public void onChange(boolean selfChange)   {

		super.onChange(selfChange);
		//读取收件箱中的未读短信
		Cursor cursor = activity.getContentResolver().query(Uri
				.parse(SMS_INBOX_URI),
				new String[] { "_id", "address", "body", "read" },
				"read=?",
				new String[]{"0"},
				"_id desc");
		// With no unread message there is nothing to fill.
		if (cursor == null||cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		ContentValues values = new ContentValues();
		values.put("read", "1");
		//获取当前记录("_id desc"),并对其进行操作，如标记是否已经读取
		cursor.moveToNext();
		String smsBody = cursor.getString(cursor
				.getColumnIndex("body"));

		// 取短信中数字的后四位作为验证码
		// All non-digits are stripped and the last four digits kept. For example, digits
		// "123456" give "3456".
		String digits = smsBody.replaceAll("[^0-9]", "");
		if(smsBody.contains("【寻游宝】") && digits.length() >= 4) {
			verifyCode = digits.substring(digits.length() - 4);
			codeEditText.setText(verifyCode);
			// Marks that message read, so the "read=0" query on the next change no longer returns
			// it.
			activity.getContentResolver().update(
					Uri.parse(SMS_INBOX_URI),
					values, " _id=?",
					new String[] { "" + cursor.getInt(0) });

			// Once the code is filled, focus and the soft keyboard move to the password field.
			passwordEditText.setFocusable(true);
			passwordEditText.setFocusableInTouchMode(true);
			passwordEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(passwordEditText, InputMethodManager.SHOW_FORCED);

			Toast.makeText(activity, "我们已帮您填充验证码，请直接输入密码", Toast.LENGTH_SHORT)
					.show();
		}
		cursor.close();
	}
}
