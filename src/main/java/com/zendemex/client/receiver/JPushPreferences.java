/*
 * Process-wide singleton over the private SharedPreferences file "JPUSH_SPH", which stores three
 * boolean new-message flags under the keys "testdriver", "zenteren" and "activities".
 */
package com.zendemex.client.receiver;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushPreferences {

	private static SharedPreferences preferences;

	private static JPushPreferences instance = null;

	/**
	 * The first call creates the instance and binds it to that context; every later call returns
	 * the same object and ignores its argument.
	 */
	public static synchronized JPushPreferences getInstance(Context context) {

		if (instance == null) {
			synchronized (JPushPreferences.class) {
				if (instance == null) {
					instance = new JPushPreferences(context);
				}
			}
		}

		return instance;

	}

	private JPushPreferences(Context context) {

		// Only the first caller's context is ever used.
		this.preferences = context.getSharedPreferences("JPUSH_SPH", Context.MODE_PRIVATE);

	}

	/**
	 * 试驾有新的消息
	 * @param flag
	 */
	public void setTestDriveFlag(boolean flag) {
		// commit writes synchronously and blocks until the value is stored; the three setters
		// differ only in their key.
		preferences.edit().putBoolean("testdriver", flag).commit();
	}

	/**
	 * 比价有新的消息
	 * @param flag
	 */
	public void setZenteRenFlag(boolean flag) {
		preferences.edit().putBoolean("zenteren", flag).commit();
	}
	
	/**
	 * 活动有新的消息
	 * @param flag
	 */
	public void setActivitiesFlag(boolean flag){
		preferences.edit().putBoolean("activities", flag).commit();
	}
}
