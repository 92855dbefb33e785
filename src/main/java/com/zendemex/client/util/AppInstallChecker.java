/*
 * Tells whether an app is installed by asking the PackageManager for its package info.
 * isWechatInstalled and isQQInstalled pass the WECHAT and QQ package names to this check.
 */
package com.zendemex.client.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether WeChat or QQ is installed, before sharing or paying through them.
 */
public class AppInstallChecker {

	private static final String WECHAT = "com.tencent.mm";
	private static final String QQ = "com.tencent.mobileqq";

	private static boolean has(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWechatInstalled(Context context) {
		return has(context, WECHAT);
	}

	public static boolean isQQInstalled(Context context) {
		return has(context, QQ);
	}
}
