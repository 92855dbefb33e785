/*
 * On either of two home-tab actions, finishes and removes every entry in
 * SoftApplication.activities except index 0; both branches do the same work.
 */
package com.zendemex.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendemex.client.application.SoftApplication;

public class MainHomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 比价
		if ("com.fragment.mainhome.zenteren".equals(intent.getAction())) {
			// Walking down from the end keeps the indices still to be visited unshifted by remove.
			// Stopping at i > 0 keeps index 0, and a list of zero or one does nothing.
			for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
				SoftApplication.activities.get(i).finish();
				SoftApplication.activities.remove(i);
			}
		}
		// 试驾
		if ("com.fragment.mainhome.testdrive".equals(intent.getAction())) {
			for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
				SoftApplication.activities.get(i).finish();
				SoftApplication.activities.remove(i);
			}
		}

	}

}
