package com.garrolin.xunyoubao.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's own phone number, used to fill in the phone field for the user.
 */
public class PhoneNumberHelper {
	private Context context;

	public PhoneNumberHelper(Context context) {
		this.context = context;
	}

	/**
	 * The SIM's line number, e.g. "+8613812345678", or "" when the device does not know it.
	 */
	public String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		return number == null ? "" : number;
	}
}
