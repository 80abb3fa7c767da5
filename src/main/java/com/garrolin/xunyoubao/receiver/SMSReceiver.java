/*
 * Turns an SMS-received broadcast into SmsMessage objects and writes one log line per message
 * under TAG. onReceive checks the action and calls getMessagesFromIntent, which decodes the raw
 * PDUs from the "pdus" extra.
 */
package com.garrolin.xunyoubao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

/**
 * 【类的作用】：监听系统短信并记录日志
 */
public class SMSReceiver extends BroadcastReceiver {

	public static final String TAG = "ImiChatSMSReceiver";
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	 
	/**
	 * 解析接收到的消息对象
	 */
	public final SmsMessage[] getMessagesFromIntent(Intent intent){
		// 取出接收到的数据中的"pdus"
		Object messages[] = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pdus = new byte[messages.length][];
		for (int i = 0; i < messages.length; i++) {
			pdus[i] = (byte[]) messages[i];
		}
		SmsMessage[] msgs = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			// Each PDU becomes its own SmsMessage, in delivery order, so a long text sent as
			// several PDUs gives several entries.
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		return msgs;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts with any other action are ignored.
		if(intent.getAction().equals(SMS_RECEIVED_ACTION)){

			SmsMessage[] msgs = getMessagesFromIntent(intent);

			for(SmsMessage msg: msgs){
				// Sender, display sender, body and timestamp are joined with " : " into a single
				// log line.
				String smsInfo = msg.getOriginatingAddress() + " : "
						+ msg.getDisplayOriginatingAddress() + " : "
						+ msg.getDisplayMessageBody() + " : "
						+ msg.getTimestampMillis();
				Log.i(TAG, smsInfo);
			}
		}


	}


}
