package com.zendemex.client.util;

import android.content.Context;

/**
 * ScreenUtil under the name one adapter uses.
 */
public class DensityUtil extends ScreenUtil {

	public static int getWidth(Context context) {
		return getScreenWidth(context);
	}
}
