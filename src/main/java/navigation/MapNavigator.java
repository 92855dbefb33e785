package navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 地图导航: hands a point (latitude, longitude) to the phone's map app through a geo: link.
 */
public class MapNavigator {

	public static void navigate(Context context, String lat, String lon) {
		Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
		}
	}

	public static void navigateTo(Context context, String lat, String lon) {
		navigate(context, lat, lon);
	}

	public static void navigateToLocation(Context context, String lat, String lon) {
		navigate(context, lat, lon);
	}

	public static void openMap(Context context, String lat, String lon) {
		navigate(context, lat, lon);
	}
}
