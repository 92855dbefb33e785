/*
 * Drives two map screens under Robolectric, each started by an intent from open, which puts lat
 * and lon strings into a Bundle under the extra "bundle". The markers helper returns the markers
 * on a map so the tests can count them and read their positions. The first test covers the place
 * search screen: an empty search, a typed search, tapping a marker, clearing the box and choosing
 * a listed place as the screen's result. The second checks the full-screen map's marker for given
 * coordinates and for a blank latitude.
 */
package com.zendemex.client.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.main.MainTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The place search map (as the test-drive screen opens it) and the full-screen map of one place. */
public class MapScreensTest extends MainTestCase {

    /**
     * Coordinates are passed as strings, so a test can also pass an empty one.
     */
    private static Intent open(Class<?> screen, String lat, String lon) {
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        return new Intent(SoftApplication.getInstance(), screen).putExtra("bundle", bundle);
    }

    /**
     * The bounds run from (-85, -180) to (85, 180), a box the tests treat as the whole map, so
     * every marker on it is returned.
     */
    private static List<Marker> markers(BaiduMap map) {
        return map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-85, -180))
                .include(new LatLng(85, 180)).build());
    }

    @Test
    public void aPlaceFoundInTheCityIsMarkedListedAndChosen() throws Exception {
        // The city is set before the screen is built because the marker toast checked below ends
        // with this value.
        SoftApplication.city.city = "北京市";
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open(MapActivity.class, "39.915", "116.404"))
                .setup().get();
        await(() -> true);
        // nothing typed: nothing found
        tap(map.findViewById(R.id.btn_search));
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());

        ((EditText) map.findViewById(R.id.searchText)).setText(" Wangfujing ");
        // The query is typed with spaces around it, and the place listed at row 1 is still named
        // Wangfujing.
        tap(map.findViewById(R.id.btn_search));
        ListView places = (ListView) map.findViewById(R.id.xlistview);
        PoiInfo place = (PoiInfo) places.getAdapter().getItem(1);
        assertEquals("Wangfujing", place.name);

        MapView mapView = (MapView) map.findViewById(R.id.mapView);
        List<Marker> marked = markers(mapView.getMap());
        assertEquals(1, marked.size());
        // Tapping the only marker shows a toast of the place's name, a colon and the city set
        // above.
        tapMap(mapView, mapView.getMap(), marked.get(0).getPosition());
        assertEquals("Wangfujing: 北京市", ShadowToast.getTextOfLatestToast());

        EditText box = (EditText) map.findViewById(R.id.searchText);
        tap(map.findViewById(R.id.tv_delete));
        assertEquals("", box.getText().toString());

        // Choosing row 1 finishes the screen with RESULT_OK and puts the PoiInfo under "key"
        // inside the "bundle" extra.
        places.performItemClick(null, 1, 0);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiInfo chosen = shadowOf(map).getResultIntent().getBundleExtra("bundle").getParcelable("key");
        assertEquals("Wangfujing", chosen.name);
    }

    @Test
    public void theWholeMapMarksTheGivenPlaceOrTheDefaultOne() {
        WholeMapActivity whole = Robolectric.buildActivity(WholeMapActivity.class,
                open(WholeMapActivity.class, "31.23", "121.47")).setup().get();
        Marker marker = markers(whole.mapView.getMap()).get(0);
        assertEquals(31.23, marker.getPosition().latitude, 1e-9);
        assertEquals(121.47, marker.getPosition().longitude, 1e-9);

        // With a blank latitude the marker ignores the passed longitude and sits at the default
        // point checked below.
        whole = Robolectric.buildActivity(WholeMapActivity.class, open(WholeMapActivity.class, "", "121.47"))
                .setup().get();
        marker = markers(whole.mapView.getMap()).get(0);
        assertEquals(40.006144, marker.getPosition().latitude, 1e-9);
        assertEquals(116.401746, marker.getPosition().longitude, 1e-9);
    }
}
