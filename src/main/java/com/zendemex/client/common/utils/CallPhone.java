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
}
