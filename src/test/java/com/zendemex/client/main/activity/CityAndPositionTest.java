/*
 * Tests the home tab's city choice and the map's position screen against the base class's server.
 * The city tests build CityChoiceActivity, check which city it shows and when it can be left, and
 * check that a chosen city is stored and used for the main screen's ad request after a pause and
 * resume. The position test taps the zoomed buy-car map to open MainHomePositionActivity, picks a
 * searched place, then hands it back to the main screen. It checks the map search request built
 * from that place and the search history kept afterwards.
 */
package com.zendemex.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.bean.MainPositionHistoryBean;
import com.zendemex.client.main.fragment.MainHomeMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choosing the city from the home tab, and a position for the map from the user's place or a search. */
public class CityAndPositionTest extends MainTestCase {

    @Test
    public void aCityChosenFromTheListBecomesTheHomeCity() throws Exception {
        // The open cities come in server order Beijing, Shanghai, Alxa, yet the list below must
        // start with Alxa.
        server.reply("/app/common/getCity.do", ok("\"open\":[{\"city\":\"北京市\",\"cityNo\":\"110100\"},"
                + "{\"city\":\"上海市\",\"cityNo\":\"310100\"},{\"city\":\"阿拉善盟\",\"cityNo\":\"152900\"}],\"close\":[]"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        awaitCall("/app/common/getCity.do");
        tap(main.findViewById(R.id.ll_city));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CityChoiceActivity.class.getName(), open.getComponent().getClassName());

        CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class, open).setup().get();
        // Beijing is shown as the current city and tv_city_content stays hidden, unlike the next
        // test, where the located city is not open.
        assertEquals("北京市", ((TextView) choice.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(View.GONE, choice.findViewById(R.id.tv_city_content).getVisibility());
        ListView cities = (ListView) choice.findViewById(R.id.lv_city);
        // grouped by the first letter of their pinyin, whatever order the server gives
        assertEquals("阿拉善盟", ((CityBean) cities.getAdapter().getItem(0)).city);
        assertEquals("A", ((CityBean) cities.getAdapter().getItem(0)).sortLetters);
        assertEquals("北京市", ((CityBean) cities.getAdapter().getItem(1)).city);
        assertEquals("B", ((CityBean) cities.getAdapter().getItem(1)).sortLetters);
        assertEquals("S", ((CityBean) cities.getAdapter().getItem(2)).sortLetters);

        // Position 2 is Shanghai, under S; choosing it returns RESULT_OK, finishes the list and
        // stores cityNo 310100 in SoftApplication.city.
        cities.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertTrue(choice.isFinishing());
        assertEquals("310100", SoftApplication.city.cityNo);

        // Pausing and resuming the main screen makes it reread the city and ask for ads, with
        // cityNo 310100 in the info field.
        controller.pause().resume();
        awaitCall("/app/common/selectAd.do");
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(server.last("/app/common/selectAd.do").form.get("info").contains("\"cityNo\":\"310100\""));
    }

    @Test
    public void theCityListCanOnlyBeLeftWithAnOpenCity() {
        SoftApplication app = SoftApplication.getInstance();
        // Saves the open cities as the JSON array cut from CITIES between its first '[' and first
        // ']', so the list knows only Beijing and Shanghai.
        app.saveCityNo(CITIES.substring(CITIES.indexOf('['), CITIES.indexOf(']') + 1));
        app.saveCity("拉萨市"); // located outside the open cities
        // An empty city means none is chosen, so the list refuses to be left.
        SoftApplication.city.city = "";
        CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        assertEquals("拉萨市", ((TextView) choice.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.tv_city_content).getVisibility());

        tap(choice.findViewById(R.id.rl_finish));
        assertEquals("请选择一个城市", ShadowToast.getTextOfLatestToast());
        choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the finish tap and the back key showed a toast, so back was refused as well.
        assertEquals(2, ShadowToast.shownToastCount());
        // the located city is not open: tapping it sets no city and keeps the list open
        tap(choice.findViewById(R.id.ll_linearlayout));
        assertFalse(choice.isFinishing());
        assertEquals("", SoftApplication.city.city);
    }

    @Test
    public void aSearchedPlaceIsRememberedAndRecentresTheMap() throws Exception {
        MainActivity main = startMain();
        // The map lives in the buy-car tab's fragment, so that tab is selected first.
        tap(main.findViewById(R.id.radio_buycar));
        MainHomeMapFragment map = main.buyCarFragment.mapFragment;
        for (int i = 0; i < 5; i++) { // zoomed in to the shops
            tap(((ViewGroup) map.getView().findViewById(R.id.zoom_control_view)).getChildAt(0));
        }
        // Taps the map at the screen point of 39.915, 116.404; the main screen then starts the
        // position screen.
        tapMap((MapView) map.getView().findViewById(R.id.mapView), map.baiduMap, new LatLng(39.915, 116.404));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MainHomePositionActivity.class.getName(), open.getComponent().getClassName());

        MainHomePositionActivity position = Robolectric.buildActivity(MainHomePositionActivity.class, open)
                .setup().get();
        // The current location shows the city, then the tapped coordinates to five decimals.
        assertEquals("北京市(39.91500,116.40400)",
                ((TextView) position.findViewById(R.id.tv_current_location)).getText().toString());
        tap(position.findViewById(R.id.title_Right));
        // Searching with an empty box shows main_showtoast_content.
        assertEquals(position.getString(R.string.main_showtoast_content), ShadowToast.getTextOfLatestToast());

        ((EditText) position.findViewById(R.id.et_home_search)).setText("Central Park");
        // With text in the box, the search shows the xlistview of places.
        tap(position.findViewById(R.id.title_Right));
        ListView places = (ListView) position.findViewById(R.id.xlistview);
        assertEquals(View.VISIBLE, places.getVisibility());
        places.performItemClick(null, 1, 0);
        assertTrue(position.isFinishing());
        Intent chosen = shadowOf(position).getResultIntent();
        // The result carries a MainPositionHistoryBean whose searchHistory is 北京市 and whose
        // latitude is the tapped 39.915.
        MainPositionHistoryBean place = (MainPositionHistoryBean) chosen.getSerializableExtra("mainPositionHistoryBean");
        assertEquals("北京市", place.searchHistory);
        assertEquals(39.915, place.latitude, 1e-9);

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, chosen);
        // Handing the place back makes the main screen send map searches; the await holds until
        // one with scale 50 arrives.
        await(() -> server.last("/app/search/dituSearchByScale.do").form.get("info").contains("\"scale\":\"50\""));
        // That search is centred on the returned place's latitude.
        assertEquals("39.915", JSON.parseObject(server.last("/app/search/dituSearchByScale.do").form.get("info"))
                .getString("centreLat"));

        // opened again, the place heads the history; clearing empties it
        position = Robolectric.buildActivity(MainHomePositionActivity.class, open).setup().get();
        ListView history = (ListView) position.findViewById(R.id.lv_list);
        ListAdapter rows = history.getAdapter();
        assertEquals(2, rows.getCount()); // the place and the clearing footer
        // The clearing footer is row 1, just after the single place, and after the click one row
        // is left.
        rows.getView(1, null, history).performClick();
        assertEquals(1, history.getAdapter().getCount());
        // the user's own place goes back as it came
        tap(position.findViewById(R.id.ll_my_location));
        // The longitude comes back as the tapped 116.404.
        assertEquals(116.404, ((MainPositionHistoryBean) shadowOf(position).getResultIntent()
                .getSerializableExtra("mainPositionHistoryBean")).longitude, 1e-9);
    }
}
