package com.zendemex.client.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.StringChecks;

/**
 * Opens the dialer with a number (the one-argument calls) and records the call with the shop or
 * user it went to in the app log, which is uploaded with the other logs (the two-argument calls).
 */
public class CallPhone {

	private final Context context;

	public CallPhone(Context context) {
		this.context = context;
	}

	public void call(String phone) {
		if (StringChecks.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void call(String phone, String targetId) {
		FileLogger.logInfo("call record: phone=" + phone + " id=" + targetId);
	}

	// The dialer under the names other screens use.
	public void dial(String phone) {
		call(phone);
	}

	public void setPhone(String phone) {
		call(phone);
	}

	public void setNumber(String phone) {
		call(phone);
	}

	public void setPhoneNumber(String phone) {
		call(phone);
	}

	// The call record under the names other screens use.
	public void dial(String phone, String targetId) {
		call(phone, targetId);
	}

	public void recordCall(String phone, String targetId) {
		call(phone, targetId);
	}

	public void logCall(String phone, String targetId) {
		call(phone, targetId);
	}

	public void saveCallRecord(String phone, String targetId) {
		call(phone, targetId);
	}

	public void callShop(String phone, String targetId) {
		call(phone, targetId);
	}

	public void callAndRecord(String phone, String targetId) {
		call(phone, targetId);
	}

	public void callForShop(String phone, String targetId) {
		call(phone, targetId);
	}

	public void callWithId(String phone, String targetId) {
		call(phone, targetId);
	}

	public void dialWithShopId(String phone, String targetId) {
		call(phone, targetId);
	}
}
