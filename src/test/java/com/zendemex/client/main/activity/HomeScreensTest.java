/*
 * Tests three screens the home tabs start, each built from an intent made by open() and answered
 * by the base class's server. HotCarActivity lists the city's test-drive cars, WantBuyCarActivity
 * pages through the shops for a wanted car, and MapListDetailsActivity shows a shop with its
 * advisers. In the first two, tapping a row while logged out starts LoginActivity; after
 * login("u1") the same tap starts the target screen, so the click path depends on the login state
 * held between the taps.
 */
package com.zendemex.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The screens the home tabs open: hot cars, the shops for a wanted car, a shop's details. */
public class HomeScreensTest extends MainTestCase {

    /**
     * Extras go under "bundle" when a bundle is given; a null bundle leaves the intent bare.
     */
    private static Intent open(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(SoftApplication.getInstance(), screen);
        return bundle == null ? intent : intent.putExtra("bundle", bundle);
    }

    /**
     * Builds the row view fresh from the adapter, so the text is what the adapter binds for that
     * position.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hotCarsOfTheCityLeadToATestDriveAfterLogin() throws Exception {
        // The screen takes the city from SoftApplication.city, and the request's info must be
        // exactly this one-key JSON.
        SoftApplication.city.cityNo = "110100";
        server.reply("/app/drive/getCarDriveCarList.do", ok("\"list\":[{\"name\":\"Audi\",\"carModel\":\" A4\","
                + "\"brief\":\"sedan\",\"cartTypeId\":\"t1\"}]"));
        HotCarActivity screen = Robolectric.buildActivity(HotCarActivity.class, open(HotCarActivity.class, null))
                .setup().get();
        awaitCall("/app/drive/getCarDriveCarList.do");
        assertEquals("{\"cityNo\":\"110100\"}", server.last("/app/drive/getCarDriveCarList.do").form.get("info"));
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // Name Audi and carModel " A4" show as Audi A4, and tv_num shows 0 because the reply has
        // no count.
        assertEquals("Audi A4", rowText(list, 0, R.id.tv_car_name));
        assertEquals("0", rowText(list, 0, R.id.tv_num));

        list.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), next(screen));
        login("u1");
        // After login the same tap opens the test drive, carrying the row's car in the bundle
        // under "key".
        list.performItemClick(null, 0, 0);
        Intent drive = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTestDriveActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("t1", ((CarModelsContentBean) drive.getBundleExtra("bundle").getSerializable("key")).cartTypeId);
    }

    @Test
    public void shopsForAWantedCarPageOnAndOpenChat() throws Exception {
        SoftApplication.city.cityNo = "110100";
        StringBuilder page = new StringBuilder();
        // Ten shops, s0 to s9, each with saleNum 5 and an empty sign list, make one full page.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"sId\":\"s").append(i).append("\",\"sName\":\"Seller ")
                    .append(i).append("\",\"saleNum\":\"5\",\"sign\":[]}");
        }
        server.reply("/app/user/selectShopByWantCar.do", ok("\"list\":[" + page + "]"));
        Bundle bundle = new Bundle();
        bundle.putString("wantcarId", "w1");
        bundle.putString("image", "");
        WantBuyCarActivity screen = Robolectric.buildActivity(WantBuyCarActivity.class,
                open(WantBuyCarActivity.class, bundle)).setup().get();
        awaitCall("/app/user/selectShopByWantCar.do");
        assertEquals("w1", JSON.parseObject(server.last("/app/user/selectShopByWantCar.do").form.get("info"))
                .getString("wantcarId"));
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        ListAdapter rows = list.getAdapter();
        assertEquals(12, rows.getCount()); // ten sellers between the list's header and footer
        // Row 1 is the first seller after the header; a saleNum of 5 shows as 5辆.
        assertEquals("5辆", rowText(list, 1, R.id.tv_sales_volume));

        // a full page offers more: the next page is asked for and added
        server.reply("/app/user/selectShopByWantCar.do", ok("\"list\":[{\"sId\":\"s10\",\"sName\":\"Seller 10\",\"sign\":[]}]"));
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
        // Waits for the request asking for page 2, then for its reply; the one extra shop brings
        // the rows to 13.
        await(() -> server.last("/app/user/selectShopByWantCar.do").form.get("info").contains("\"pageIndex\":\"2\""));
        awaitCall("/app/user/selectShopByWantCar.do");
        assertEquals(13, list.getAdapter().getCount());

        // Row 1 is seller s0; while logged out the tap starts LoginActivity.
        list.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), next(screen));
        login("u1");
        list.performItemClick(null, 1, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the shop's sId as userId.
        assertEquals("s0", chat.getStringExtra("userId"));

        // a refused page shows the server's word
        server.reply("/app/user/selectShopByWantCar.do", "{\"errCode\":3,\"msg\":\"no such car\"}");
        // A fresh screen with a refused page shows the reply's msg as its toast.
        Robolectric.buildActivity(WantBuyCarActivity.class, open(WantBuyCarActivity.class, bundle)).setup();
        await(() -> "no such car".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the label that stands just before a value in its row. */
    private static String labelBefore(View value) {
        // Reads the sibling just before value in the same parent, so value must not be the first
        // child, and that sibling must be a TextView.
        ViewGroup row = (ViewGroup) value.getParent();
        return ((TextView) row.getChildAt(row.indexOfChild(value) - 1)).getText().toString().trim();
    }

    @Test
    public void aShopsDetailsListItsAdvisersAndOpenTheirPage() throws Exception {
        // The reply gives the shop, its visit count and two advisers; the request must carry the
        // bundle's cartId.
        server.reply("/app/shop/selectByMerchantId.do", ok("\"shopName\":\"Audi Center\",\"address\":\"Road 1\","
                + "\"visitNum\":\"7\",\"shops\":[{\"id\":\"a1\",\"name\":\"Wang\"},{\"id\":\"a2\",\"name\":\"Zhao\"}]"));
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", "m1");
        bundle.putString("cartId", "c1");
        MapListDetailsActivity screen = Robolectric.buildActivity(MapListDetailsActivity.class,
                open(MapListDetailsActivity.class, bundle)).setup().get();
        awaitCall("/app/shop/selectByMerchantId.do");
        assertTrue(server.last("/app/shop/selectByMerchantId.do").form.get("info").contains("\"cartId\":\"c1\""));
        assertEquals("Audi Center", ((TextView) screen.findViewById(R.id.tv_home_shop)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        // The distance shows 0 as the reply gives none.
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());
        // each count is labelled as the map's popup labels it
        assertEquals("km  浏览", labelBefore(screen.findViewById(R.id.tv_number)));
        assertEquals("销售顾问", labelBefore(screen.findViewById(R.id.tv_number3)));

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is Zhao, a2; that id goes to FourSShopActivity as sId in the bundle.
        list.performItemClick(null, 1, 0);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(FourSShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("a2", shop.getBundleExtra("bundle").getString("sId"));
    }
}
