package com.zendemex.client.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.main.activity.MainActivity;

import org.robolectric.Robolectric;


/**
 * Base of the start-main job tests: each test begins as a fresh start of the program (no user,
 * no shared filter, no unread counts left by an earlier test in the same sandbox), with the
 * open cities Beijing and Shanghai on the stand-in.
 */
public abstract class MainTestCase extends AppTestCase {

    protected static final String CITIES = ok("\"open\":[{\"city\":\"北京市\",\"cityNo\":\"110100\"},"
            + "{\"city\":\"上海市\",\"cityNo\":\"310100\"}],\"close\":[]");

    /** The main screen as WelcomeActivity opens it, after its city list has come back. */
    protected MainActivity startMain() throws Exception {
        server.reply("/app/common/getCity.do", CITIES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitCall("/app/common/getCity.do");
        return main;
    }

    /** The class name of the next screen that the activity started. */
    protected static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A finger tap on the map view at the screen point of a place. */
    protected static void tapMap(MapView view, BaiduMap map, LatLng place) {
        Point p = map.getProjection().toScreenLocation(place);
        touch(view, p.x, p.y);
    }
}
