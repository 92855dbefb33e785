/*
 * Robolectric tests of the buy-car tab inside MainActivity. openTab stubs the map search and the
 * merchant list, starts the activity, switches to the buy-car tab and waits for both requests. The
 * tests then read the fragment's and the activity's fields directly. marker finds a map marker by
 * the id of the bean stored in its extra info, and text reads one text view of a dialog.
 */
package com.zendemex.client.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.R;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.activity.MainHomeSearchActivity;
import com.zendemex.client.main.activity.MapListDetailsActivity;
import com.zendemex.client.main.bean.ResultByScaleListBean;
import com.zendemex.client.shop.activity.FourSShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The buy-car tab: the map with its sales and 4S popups, the list mode, a search handed back from the search screen. */
public class BuyCarTabTest extends MainTestCase {

    private MainActivity main;

    private MainHomeBuyCarFragment openTab() throws Exception {
        // One sales adviser, s1 of type "2", and one 4S shop, m1 of type "1", at nearby points;
        // the counts "1" and "1" feed the summary line.
        server.reply("/app/search/dituSearchByScale.do", ok("\"merchantNum\":\"1\",\"shopNum\":\"1\",\"list\":["
                + "{\"id\":\"s1\",\"type\":\"2\",\"name\":\"Li\",\"cartName\":\"Audi\",\"shopName\":\"4S A\","
                + "\"lat\":\"39.917\",\"lon\":\"116.404\",\"near\":\"1\"},"
                + "{\"id\":\"m1\",\"type\":\"1\",\"merchantId\":\"m1\",\"cartId\":\"c1\",\"lat\":\"39.916\","
                + "\"lon\":\"116.4045\",\"cartImage\":\"\"}]"));
        // One merchant with shopNum 2; list mode and the count bar read this reply.
        server.reply("/app/search/selectDiTuMerchant.do", ok("\"merchantNum\":\"1\",\"shopNum\":\"2\",\"list\":"
                + "[{\"merchantId\":\"m1\",\"merchantName\":\"Audi Center\",\"cartId\":\"c1\",\"shopNum\":\"2\"}]"));
        main = startMain();
        tap(main.findViewById(R.id.radio_buycar));
        awaitCall("/app/search/dituSearchByScale.do");
        awaitCall("/app/search/selectDiTuMerchant.do");
        return main.buyCarFragment;
    }

    private static Marker marker(BaiduMap map, String id) {
        // Bounds spanning latitudes -85 to 85 and all longitudes, so getMarkersInBounds returns
        // every marker.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-85, -180)).include(new LatLng(85, 180)).build();
        for (Marker m : map.getMarkersInBounds(world)) {
            // Each marker carries its bean under "key" in its extra-info Bundle; if no id matches,
            // the test fails.
            if (id.equals(((ResultByScaleListBean) m.getExtraInfo().getSerializable("key")).id)) {
                return m;
            }
        }
        throw new AssertionError("no marker " + id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mapShowsSalesAndShopsNearTheUserWithTheirPopups() throws Exception {
        server.reply("/app/shop/selectByMerchantId.do", ok("\"shopName\":\"Audi Center\",\"address\":\"Road 1 \","
                + "\"shops\":[{\"id\":\"a1\",\"name\":\"Wang\"}]"));
        MainHomeBuyCarFragment tab = openTab();
        MainHomeMapFragment map = tab.mapFragment;
        assertEquals("北京市", tab.cityText.getText().toString());
        // Compared as parsed JSON so key order does not matter; the first load sends searchType
        // "0", scale "500", first "1" and an empty uId for a guest.
        assertEquals(JSON.parseObject("{\"cityNo\":\"110100\",\"searchType\":\"0\",\"city\":\"北京市\",\"centreLat\":\"39.915\","
                + "\"scale\":\"500\",\"lon\":\"116.404\",\"yourCode\":\"\",\"uId\":\"\",\"centreLon\":\"116.404\","
                + "\"location\":\"2\",\"lat\":\"39.915\",\"first\":\"1\"}"),
                JSON.parseObject(server.last("/app/search/dituSearchByScale.do").form.get("info")));
        // The summary is built from the counts 1 and 1 in the map reply.
        assertEquals("找到1家4S店，1个销售顾问", map.summaryText.getText().toString());
        MapView mapView = (MapView) map.getView().findViewById(R.id.mapView);

        // a sales adviser: her popup leads to her 4S shop, and to chat after a login
        tapMap(mapView, map.baiduMap, marker(map.baiduMap, "s1").getPosition());
        // The adviser's popup is the latest dialog shown.
        Dialog sales = ShadowDialog.getLatestDialog();
        assertEquals("Li", text(sales, R.id.tv_popup_name));
        assertEquals("4S A", text(sales, R.id.tv_popup_shop));
        tap(sales.findViewById(R.id.ly_popup_shop));
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(FourSShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop intent carries the adviser's id as sId.
        assertEquals("s1", shop.getBundleExtra("bundle").getString("sId"));
        // As a guest, chat leads to LoginActivity.
        tap(sales.findViewById(R.id.ly_popup_chat));
        assertEquals(LoginActivity.class.getName(), next(main));

        // a 4S shop: its details are fetched and shown with its advisers
        tapMap(mapView, map.baiduMap, marker(map.baiduMap, "m1").getPosition());
        // Tapping the 4S marker fetches that shop by merchantId m1 before its popup shows.
        awaitCall("/app/shop/selectByMerchantId.do");
        assertTrue(server.last("/app/shop/selectByMerchantId.do").form.get("info").contains("\"merchantId\":\"m1\""));
        Dialog shopPopup = ShadowDialog.getLatestDialog();
        assertEquals("Audi Center", text(shopPopup, R.id.tv_home_shop));
        // The address arrives as "Road 1 " and must show trimmed.
        assertEquals("Road 1", text(shopPopup, R.id.tv_home_adviser));
        assertEquals(1, ((ListView) shopPopup.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void listModeShowsTheShopsAndOpensTheirDetails() throws Exception {
        MainHomeBuyCarFragment tab = openTab();
        TextView modeText = (TextView) tab.getView().findViewById(R.id.iv_right_icon);
        assertEquals("列表", modeText.getText().toString());
        // Calls are counted before switching, so the next await can wait for any new request.
        int before = server.calls().size();

        // The title's right button switches to list mode, and the mode label flips to the other
        // text.
        tap(tab.getView().findViewById(R.id.rl_title_home_right));
        await(() -> server.calls().size() > before);
        awaitCall("/app/search/selectDiTuMerchant.do");
        assertEquals("地图", modeText.getText().toString());
        ListView list = (ListView) tab.getView().findViewById(R.id.lv_home_result);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Audi Center", ((TextView) row.findViewById(R.id.tv_home_name)).getText().toString());

        // A row click opens the details screen with merchantId and cartId from the merchant row.
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MapListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("m1", details.getBundleExtra("bundle").getString("merchantId"));
        assertEquals("c1", details.getBundleExtra("bundle").getString("cartId"));
    }

    @Test
    public void aSearchWordFromTheSearchScreenFiltersTheMapUntilCleared() throws Exception {
        MainHomeBuyCarFragment tab = openTab();
        // The search bar opens the search screen; the test then builds that screen itself from the
        // same intent.
        tap(tab.getView().findViewById(R.id.ll_home_edit));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MainHomeSearchActivity.class.getName(), open.getComponent().getClassName());
        server.reply("/app/car/get9HotCart.do", ok("\"list\":[]"));
        MainHomeSearchActivity search = Robolectric.buildActivity(MainHomeSearchActivity.class, open).setup().get();

        ((EditText) search.findViewById(R.id.et_home_search)).setText("Audi A4");
        // The title button searches the typed word with its space dropped: "Audi A4" becomes
        // "AudiA4".
        tap(search.findViewById(R.id.title_Right));
        assertTrue(search.isFinishing());
        // Waits until the merchant request carries the new word, then awaits its reply.
        await(() -> server.last("/app/search/selectDiTuMerchant.do").form.get("info").contains("AudiA4"));
        awaitCall("/app/search/selectDiTuMerchant.do");

        assertEquals("AudiA4", tab.homeText.getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_exhibition).getVisibility());
        assertTrue(server.last("/app/search/dituSearchByScale.do").form.get("info").contains("\"searchWord\":\"AudiA4\""));
        // the found shops are counted on the bar and listed in the panel
        assertEquals("1", main.merchantNumText.getText().toString());
        assertEquals("2", main.shopNumText.getText().toString());
        // the count bar names each count as the summary does: merchants are 4S shops, shops are advisers
        ViewGroup bar = (ViewGroup) ((ViewGroup) tab.mapFragment.getView().findViewById(R.id.ll_count)).getChildAt(0);
        // Every text child of the first child of ll_count is joined, giving the summary's phrase
        // with 1 and 2.
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            counts.append(((TextView) bar.getChildAt(i)).getText());
        }
        assertEquals("1家4S店，2个销售顾问", counts.toString());
        // Adapter count minus headers and footers is the number of data rows, which is one
        // merchant.
        assertEquals(1, main.listView.getAdapter().getCount() - main.listView.getHeaderViewsCount()
                - main.listView.getFooterViewsCount());

        // Delete shows the default bar, clears searchWord and sends a new map search with an empty
        // word.
        tap(tab.getView().findViewById(R.id.rl_delete));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_default).getVisibility());
        assertEquals("", main.filterCondition.searchWord);
        awaitCall("/app/search/dituSearchByScale.do");
        assertTrue(server.last("/app/search/dituSearchByScale.do").form.get("info").contains("\"searchWord\":\"\""));
    }
}
