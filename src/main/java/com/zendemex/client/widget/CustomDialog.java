package com.zendemex.client.widget;

import android.content.Context;

/**
 * The app's custom dialog, which is the ScaledDialog under the name the dialog callbacks use.
 */
public class CustomDialog extends ScaledDialog {

	public CustomDialog(Context context, int contentId, int themeId) {
		super(context, contentId, themeId);
	}
}
