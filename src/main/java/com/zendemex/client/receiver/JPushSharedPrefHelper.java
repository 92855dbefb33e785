/*
 * Keeps three on/off notification flags in one private preferences file, behind a lazily built
 * single instance. The first context passed to getInstance opens the file, and later contexts are
 * ignored.
 */
package com.zendemex.client.receiver;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushSharedPrefHelper {
	private static final String SP_FILE_NAME = "JPUSH_SPH";
	/**
	 * Static, so the constructor sets it once and every caller of the instance shares it.
	 */
	private static SharedPreferences sharedPreferences;
	private static JPushSharedPrefHelper jPushSharedPrefHelper = null;

	/**
	 * 单例模式
	 */
	public synchronized static JPushSharedPrefHelper getInstance(Context context) {
		if (jPushSharedPrefHelper == null) {
			synchronized (JPushSharedPrefHelper.class) {
				if (jPushSharedPrefHelper == null) {
					jPushSharedPrefHelper = new JPushSharedPrefHelper(context);
				}
			}
		}
		return jPushSharedPrefHelper;
	}

	private JPushSharedPrefHelper(Context context) {
		sharedPreferences = context.getSharedPreferences(SP_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public void setJPushSPTestDriver(boolean testdriver) {
		// commit writes to disk before returning, and its success result is not checked.
		sharedPreferences.edit().putBoolean("testdriver", testdriver).commit();
	}

	public boolean getJPushSPTestDriver() {
		// Each flag reads as false until its setter has been called.
		return sharedPreferences.getBoolean("testdriver", false);
	}

	public void setJPushSPZenteRen(boolean zenteren) {
		sharedPreferences.edit().putBoolean("zenteren", zenteren)
				.commit();
	}

	public boolean getJPushSPZenteRen() {
		return sharedPreferences.getBoolean("zenteren", false);
	}

	public void setJPushSPActivities(boolean activities) {
		sharedPreferences.edit().putBoolean("activities", activities).commit();
	}

	public boolean getJPushSPActivities() {
		return sharedPreferences.getBoolean("activities", false);
	}
}
