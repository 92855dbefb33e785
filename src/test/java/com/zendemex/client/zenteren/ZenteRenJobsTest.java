/*
 * Exercises the car request screens in Robolectric against a server whose replies are set per path
 * before each screen opens. Each test logs in, builds a screen with setup() and waits for the
 * request it expects. It then checks both what was sent, the JSON in the form's info field, and
 * what the screen shows. Moves between screens are followed by reading the started intent and
 * building the next activity from it. Results from the condition screens are handed back with
 * receiveResult, since separately built activities don't pass results on their own.
 */
package com.zendemex.client.zenteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.common.activity.CarsEvaluateActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.zenteren.activity.AddZenteRenActivity;
import com.zendemex.client.zenteren.activity.ZenteRenActivity;
import com.zendemex.client.zenteren.activity.ZenteRenBusinessActivity;
import com.zendemex.client.zenteren.activity.ZenteRenConditionActivity;
import com.zendemex.client.zenteren.activity.ZenteRenOtherConditionActivity;
import com.zendemex.client.zenteren.activity.ZenteRenShopOfferActivity;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Car requests: the list, adding one through its condition screens, the shops' offers and a shop's page. */
public class ZenteRenJobsTest extends AppTestCase {

    /**
     * One request as the server returns it. carpriceId p1 is the id the later checks look for,
     * cartCarId c9 is the car, and lowprice 28 is the price a row shows. The only "p1" in it is
     * carpriceId, which the paging test relies on when it renames it.
     */
    private static final String REQUEST = "{\"carpriceId\":\"p1\",\"cartCarId\":\"c9\",\"cartTypeName\":\"Roadster\","
            + "\"carName\":\"2.0T\",\"guideprice\":\"30\",\"carcolor\":\"红\",\"buyTime\":\"1\",\"buyType\":\"0\","
            + "\"cardAddress\":\"北京\",\"otherDemand\":\"sunroof\",\"createTime\":\"2024-01-01\",\"state\":\"1\","
            + "\"isResponse\":\"1\",\"lowprice\":\"28\",\"offerNum\":\"2\"}";

    /**
     * These screens take their data as a Bundle under the extra "bundle"; this builds such an
     * intent.
     */
    static Intent withBundle(Class<?> screen, Bundle bundle) {
        return new Intent(SoftApplication.getInstance(), screen).putExtra("bundle", bundle);
    }

    /**
     * Request parameters travel as one JSON string in the form field "info", which this parses.
     */
    static JSONObject info(StubServer.Call call) {
        return JSON.parseObject(call.form.get("info"));
    }

    /**
     * Fails with an exception if the id is missing or isn't a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void requestListOpensTheOffersAndMarksANewOneSeen() throws Exception {
        login("u1");
        // Replies are set before the screen opens, because the list request goes out during
        // setup().
        server.reply("/app/inquiry/getUserInquiry.do", ok("\"list\":[" + REQUEST + "]"));
        server.reply("/app/inquiry/updateInquiryState.do", ok(""));
        ZenteRenActivity activity = Robolectric.buildActivity(ZenteRenActivity.class).setup().get();
        awaitCall("/app/inquiry/getUserInquiry.do");
        assertEquals("u1", info(server.last("/app/inquiry/getUserInquiry.do")).getString("id"));

        ListView list = (ListView) activity.findViewById(R.id.listslideview);
        // The request is read at adapter position 1, so the test expects one row ahead of it. The
        // clicks below use the same index.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Roadster", ((TextView) row.findViewById(R.id.tv_car_name)).getText().toString());
        // lowprice 28 is shown with a unit suffix, and the new-price marker is visible for this
        // not-yet-seen request.
        assertEquals("28万", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_new_price).getVisibility());

        // One click both opens the offers, with the request as JSON under "key", and reports the
        // request seen through updateInquiryState.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZenteRenShopOfferActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", JSON.parseObject(next.getBundleExtra("bundle").getString("key")).getString("carpriceId"));
        awaitCall("/app/inquiry/updateInquiryState.do");
        assertEquals("p1", info(server.last("/app/inquiry/updateInquiryState.do")).getString("carpriceId"));
        // A fresh view is bound to read the updated state, and the marker is expected to be
        // INVISIBLE rather than GONE.
        row = list.getAdapter().getView(1, null, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_new_price).getVisibility());

        // A seen request opens its offers without telling the server again.
        int calls = server.calls().size();
        list.performItemClick(row, 1, 1);
        assertEquals(ZenteRenShopOfferActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pauses so that any request has a chance to go out before the count is compared with the
        // snapshot.
        await(() -> true);
        assertEquals(calls, server.calls().size());
    }

    @Test
    public void aPushAfterTheSecondPageReloadsTheFirstPage() throws Exception {
        login("u1");
        StringBuilder page = new StringBuilder();
        // Builds ten requests, p10 to p19: i = 0 renames p1 to p10 and i = 9 to p19.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(REQUEST.replace("p1", "p" + (i + 10)));
        }
        String list = "/app/inquiry/getUserInquiry.do";
        server.reply(list, ok("\"list\":[" + page + "]"));
        ZenteRenActivity activity = Robolectric.buildActivity(ZenteRenActivity.class).setup().get();
        awaitCall(list);
        ListView rows = (ListView) activity.findViewById(R.id.listslideview);
        // The reply is switched before the footer tap, so page 2 comes back holding only p1.
        server.reply(list, ok("\"list\":[" + REQUEST + "]"));
        // The last adapter position holds the footer, and its first child is the view tapped to
        // load the next page.
        tap(((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0));
        awaitCall(list, 2);
        assertEquals("2", info(server.last(list)).getString("pageIndex"));

        // A notification broadcast whose extra JSON carries opt "302" triggers a new fetch. The
        // third call is expected to ask for page 1, not page 3.
        activity.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"opt\":\"302\"}"));
        awaitCall(list, 3);
        assertEquals("1", info(server.last(list)).getString("pageIndex"));
    }

    @Test
    public void requestListOpenedWithoutANetworkSaysItAndHidesTheLoadingView() throws Exception {
        login("u1");
        // Clearing the active network before setup() sends the screen down its no-network path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ZenteRenActivity activity = Robolectric.buildActivity(ZenteRenActivity.class).setup().get();
        // The network check runs during setup(), so its toast is already the latest one when
        // setup() returns.
        assertEquals(activity.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void addingARequestChecksEachConditionThenSubmitsAndOpensItsOffers() throws Exception {
        login("u1");
        // The app-wide city must be set before the screen opens. It supplies the licence city
        // shown and the cityNo sent.
        SoftApplication.city.city = "北京";
        SoftApplication.city.cityNo = "110000";
        server.reply("/app/car/getNewCartTypeColor.do", ok("\"list\":[]"));
        // The insert reply supplies the new id p7, which the offers screen must receive.
        server.reply("/app/inquiry/insertInquiry.do", ok("\"carpriceId\":\"p7\",\"cartCarId\":\"c9\","
                + "\"buyTime\":\"1\",\"buyType\":\"2\",\"createTime\":\"2024-01-02\""));
        server.reply("/app/inquiry/getShopOffer.do", ok("\"list\":[]"));
        // The chosen car arrives as two serializable beans. The type bean gives cartCarId c9, and
        // the model bean gives cartTypeId t3 for the colour request. name and carModel are joined
        // as given, so " GT" yields "Roadster GT".
        CarTypeContentBean type = new CarTypeContentBean();
        type.cartCarId = "c9";
        type.content = "2.0T";
        type.price = "30";
        CarModelsContentBean model = new CarModelsContentBean();
        model.cartTypeId = "t3";
        model.cartSubId = "s4";
        model.name = "Roadster";
        model.carModel = " GT";
        Bundle bundle = new Bundle();
        bundle.putString("num", "12");
        bundle.putSerializable("key", type);
        bundle.putSerializable("carModelsContentBean", model);
        AddZenteRenActivity add = Robolectric.buildActivity(AddZenteRenActivity.class,
                withBundle(AddZenteRenActivity.class, bundle)).setup().get();
        awaitCall("/app/car/getNewCartTypeColor.do");
        assertEquals("t3", info(server.last("/app/car/getNewCartTypeColor.do")).getString("cartTypeId"));
        assertEquals("Roadster GT", text(add, R.id.tv_car_name));
        assertEquals("北京", text(add, R.id.tv_license_city));
        assertEquals("", text(add, R.id.tv_other));

        // Submitting checks colour, then buying time, then buying type, and toasts the first one
        // missing. Each step below fills one condition and resubmits to reach the next message.
        tap(add.findViewById(R.id.btn_add_price_parity));
        assertEquals(add.getString(R.string.price_parity_buy_car_color_empty), ShadowToast.getTextOfLatestToast());
        // With the colour list empty, one tap fills the colour row with the text later sent as
        // carcolor.
        tap(add.findViewById(R.id.rl_outside_color)); // no colours for this car
        assertEquals("无", text(add, R.id.tv_outside_color));
        tap(add.findViewById(R.id.btn_add_price_parity));
        assertEquals(add.getString(R.string.price_parity_buy_car_time_empty), ShadowToast.getTextOfLatestToast());

        // Position 1 in the time list sets this text and, as the submitted form shows, the code
        // "1".
        pickCondition(add, R.id.rl_buy_car_time, 1);
        assertEquals("一个月内", text(add, R.id.tv_buy_car_time));
        tap(add.findViewById(R.id.btn_add_price_parity));
        assertEquals(add.getString(R.string.price_parity_buy_car_type_empty), ShadowToast.getTextOfLatestToast());
        // Position 2 in the type list gives buyType "2".
        pickCondition(add, R.id.rl_buy_car_type, 2);
        assertEquals("置换", text(add, R.id.tv_buy_car_type));

        tap(add.findViewById(R.id.rl_other));
        Intent otherIntent = shadowOf(add).getNextStartedActivity();
        ZenteRenOtherConditionActivity other = Robolectric.buildActivity(ZenteRenOtherConditionActivity.class,
                otherIntent).setup().get();
        ((EditText) other.findViewById(R.id.et_other)).setText("  sunroof  ");
        // The counter is expected to read 189 just after this 11-character text, spaces included,
        // is set.
        assertEquals("189", text(other, R.id.tv_num));
        // The right title button finishes with a result, and the trimmed text reaches the add
        // screen only once that result is handed back.
        tap(other.findViewById(R.id.title_right));
        shadowOf(add).receiveResult(otherIntent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals("sunroof", text(add, R.id.tv_other));

        tap(add.findViewById(R.id.btn_add_price_parity));
        awaitCall("/app/inquiry/insertInquiry.do");
        // Each field traces to its source. uId comes from the login and carcolor from the colour
        // tap. buyTime and buyType come from the picked positions, and cardAddress and cityNo from
        // the app city. otherDemand is the trimmed text, and cartTypeName and cartCarId come from
        // the two beans.
        JSONObject sent = info(server.last("/app/inquiry/insertInquiry.do"));
        assertEquals("u1", sent.getString("uId"));
        assertEquals("无", sent.getString("carcolor"));
        assertEquals("1", sent.getString("buyTime"));
        assertEquals("2", sent.getString("buyType"));
        assertEquals("北京", sent.getString("cardAddress"));
        assertEquals("sunroof", sent.getString("otherDemand"));
        assertEquals("110000", sent.getString("cityNo"));
        assertEquals("Roadster GT", sent.getString("cartTypeName"));
        assertEquals("c9", sent.getString("cartCarId"));
        // The offers screen opens for the id from the insert reply, p7.
        Intent offers = shadowOf(add).getNextStartedActivity();
        assertEquals(ZenteRenShopOfferActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("p7", JSON.parseObject(offers.getBundleExtra("bundle").getString("key")).getString("carpriceId"));
    }

    /**
     * Taps row to open its condition list, builds the started screen and clicks the item at
     * position. It expects that click to finish the screen, then hands the result back to add,
     * which sets the row text and the code sent later.
     */
    private static void pickCondition(AddZenteRenActivity add, int row, int position) {
        tap(add.findViewById(row));
        Intent intent = shadowOf(add).getNextStartedActivity();
        ZenteRenConditionActivity condition = Robolectric.buildActivity(ZenteRenConditionActivity.class, intent)
                .setup().get();
        ListView list = (ListView) condition.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(condition.isFinishing());
        shadowOf(add).receiveResult(intent, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
    }

    @Test
    public void shopOffersShowTheQuotesAndOpenReviewsShopAndChat() throws Exception {
        login("u1");
        server.reply("/app/inquiry/getShopOffer.do", ok("\"num\":\"2\",\"avgprice\":\"27.5\",\"applyNum\":\"5\","
                + "\"list\":[{\"sId\":\"s1\",\"name\":\"Li\",\"sex\":\"0\",\"shopName\":\"North 4S\","
                + "\"bareCar\":\"27\",\"savePrice\":\"3\",\"createTime\":\"10:00\",\"telephone\":\"010-1\"}]"));
        Bundle bundle = new Bundle();
        // The request is passed under "key" as parsed and re-serialised JSON, while the other
        // tests pass REQUEST as written.
        bundle.putString("key", JSON.parseObject(REQUEST).toJSONString());
        ZenteRenShopOfferActivity offers = Robolectric.buildActivity(ZenteRenShopOfferActivity.class,
                withBundle(ZenteRenShopOfferActivity.class, bundle)).setup().get();
        awaitCall("/app/inquiry/getShopOffer.do");
        JSONObject sent = info(server.last("/app/inquiry/getShopOffer.do"));
        // The first fetch sends state "0", even though the request's own state is "1", along with
        // its carpriceId p1.
        assertEquals("0", sent.getString("state"));
        assertEquals("p1", sent.getString("carpriceId"));
        assertEquals("27.5", text(offers, R.id.tv_average_price));
        assertEquals("2", text(offers, R.id.tv_num));
        assertEquals("5", text(offers, R.id.tv_applyNum));
        ListView list = (ListView) offers.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        // The shop name appears in the row's address field.
        assertEquals("North 4S", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

        // Sorting by price asks again with state 1.
        tap(offers.findViewById(R.id.rb_price));
        // Polls the last recorded call until its state is "1".
        await(() -> "1".equals(info(server.last("/app/inquiry/getShopOffer.do")).getString("state")));

        // Reviews open for the request's cartCarId c9, passed under "key".
        tap(offers.findViewById(R.id.tv_evaluate));
        Intent reviews = shadowOf(offers).getNextStartedActivity();
        assertEquals(CarsEvaluateActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("c9", reviews.getBundleExtra("bundle").getString("key"));

        // This row view was bound before the re-fetch, and its bargain button still opens a chat
        // with the shop's sId s1 as userId.
        row.findViewById(R.id.tv_bargain).performClick();
        Intent chat = shadowOf(offers).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", chat.getStringExtra("userId"));

        // Clicking the row itself opens the shop page. Built from that intent, the page shows the
        // quote's name and shop name, and its chat button passes s1 again.
        list.performItemClick(row, 0, 0);
        Intent shop = shadowOf(offers).getNextStartedActivity();
        assertEquals(ZenteRenBusinessActivity.class.getName(), shop.getComponent().getClassName());
        ZenteRenBusinessActivity business = Robolectric.buildActivity(ZenteRenBusinessActivity.class, shop)
                .setup().get();
        assertEquals("Li", text(business, R.id.tv_nickname));
        assertEquals("North 4S", text(business, R.id.tv_shopName));
        assertEquals(business.getString(R.string.price_parity_content), text(business, R.id.tv_content));
        tap(business.findViewById(R.id.tv_chat));
        assertEquals("s1", shadowOf(business).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void offersWithoutQuotesShowTheEmptyStateAndAnErrorKeepsTheScreen() throws Exception {
        login("u1");
        // An empty quote list puts the screen in its empty state: the no-quote block is visible,
        // the average block is GONE and the count reads "0".
        server.reply("/app/inquiry/getShopOffer.do", ok("\"list\":[]"));
        Bundle bundle = new Bundle();
        bundle.putString("key", REQUEST);
        ZenteRenShopOfferActivity offers = Robolectric.buildActivity(ZenteRenShopOfferActivity.class,
                withBundle(ZenteRenShopOfferActivity.class, bundle)).setup().get();
        awaitCall("/app/inquiry/getShopOffer.do");
        assertEquals(View.VISIBLE, offers.findViewById(R.id.ll_no_quote).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.ll_average_price1).getVisibility());
        assertEquals("0", text(offers, R.id.tv_num));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.tv_empty).getVisibility());

        // An error reply with errCode 3 still carries num "9". The count staying "0" and no screen
        // opening show that a failed reply changes neither.
        server.reply("/app/inquiry/getShopOffer.do", "{\"errCode\":3,\"msg\":\"busy\",\"num\":\"9\"}");
        tap(offers.findViewById(R.id.rb_price));
        await(() -> "1".equals(info(server.last("/app/inquiry/getShopOffer.do")).getString("state")));
        awaitCall("/app/inquiry/getShopOffer.do");
        assertEquals("0", text(offers, R.id.tv_num));
        assertNull(shadowOf(offers).getNextStartedActivity());
    }

    @Test
    public void offersOpenedWithoutANetworkSayItAndHideTheLoadingView() throws Exception {
        login("u1");
        // Without an active network the offers screen toasts and hides its loading view. No
        // getShopOffer call is ever recorded, so last() returns null.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("key", REQUEST);
        ZenteRenShopOfferActivity offers = Robolectric.buildActivity(ZenteRenShopOfferActivity.class,
                withBundle(ZenteRenShopOfferActivity.class, bundle)).setup().get();
        assertEquals(offers.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offers.findViewById(R.id.loading).getVisibility());
        assertNull(server.last("/app/inquiry/getShopOffer.do"));
    }
}
