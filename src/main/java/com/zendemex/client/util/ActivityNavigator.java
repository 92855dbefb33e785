package com.zendemex.client.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * IntentHelper under the name one fragment uses.
 */
public class ActivityNavigator extends IntentHelper {

	public static void startActivityForResult(Fragment fragment, Class<?> targetClazz, Bundle bundle,
			int requestCode) {
		startActivityForResultFromFragmentWithBundle(fragment, targetClazz, bundle, requestCode);
	}
}
