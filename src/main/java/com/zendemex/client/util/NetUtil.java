/*
 * Reads the active network's state from ConnectivityManager and the device and subscriber ids from
 * TelephonyManager, answering false or null when a service, network or permission is missing.
 */
package com.zendemex.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络与设备信息工具
 */
public class NetUtil {

	/** 是否有已连接的网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network counts only when it is connected; isNetDeviceAvailable below asks only
		// isAvailable, a weaker test.
		return info != null && info.isConnected();
	}

	/** 网络设备是否可用 */
	public static boolean isNetDeviceAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 设备IMEI,无权限或无电话功能时为null */
	public static String getImei(Context context) {
		try {
			// A null TelephonyManager throws NullPointerException and a refused permission throws
			// SecurityException; both are RuntimeExceptions and turn into null.
			return getTelephony(context).getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** SIM卡IMSI,无权限或无SIM卡时为null */
	public static String getImsi(Context context) {
		try {
			return getTelephony(context).getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
