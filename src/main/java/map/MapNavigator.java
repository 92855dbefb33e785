package map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendemex.client.map.activity.WholeMapActivity;

/**
 * Shows a place on the full-screen map (WholeMapActivity), which reads "lat" and "lon" from the
 * "bundle" extra.
 */
public class MapNavigator {

	public static void navigate(Context context, String lat, String lon) {
		Bundle bundle = new Bundle();
		bundle.putString("lat", lat);
		bundle.putString("lon", lon);
		Intent intent = new Intent(context, WholeMapActivity.class);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}
}
