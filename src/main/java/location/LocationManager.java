package location;

import android.content.Context;

/**
 * The stored location under the name one screen uses: AppPreferences keeps it.
 */
public class LocationManager {

	public static AppPreferences getInstance(Context context) {
		return AppPreferences.getInstance(context);
	}
}
