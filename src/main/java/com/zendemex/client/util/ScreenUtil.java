package com.zendemex.client.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px/sp conversions.
 */
public class ScreenUtil {

	/** The width in dp that text sizes are designed for. */
	private static final float DESIGN_WIDTH_DP = 360f;

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * metrics(context).density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int px2sp(Context context, float px) {
		return (int) (px / metrics(context).scaledDensity + 0.5f);
	}

	public static int pxToSp(Context context, float px) {
		return px2sp(context, px);
	}

	/** An sp size scaled by how wide the screen is against the design width. */
	public static float scaleTextSize(Context context, float size) {
		DisplayMetrics m = metrics(context);
		return size * (m.widthPixels / m.density) / DESIGN_WIDTH_DP;
	}
}
