/*
 * Robolectric tests drive the special-car screens against the stub server from AppTestCase. Each
 * test queues a reply for a path with server.reply before the screen is built or tapped, waits for
 * the request, then parses the request's "info" form field as JSON to check what was sent as well
 * as what the views show. The flow under test starts at the list, whose row click opens the
 * details screen with the car id inside a JSON string. It continues through the buy or deposit
 * button, which posts ORDER and passes the returned order id to ScanQRCodeDetailsActivity. The
 * cashier test tries three pay services in turn. The state shared across steps is the static city
 * set before each test and the login state set through login or AppPreferences.
 */
package com.zendemex.client.privitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.privitro.activity.PayCashierActivity;
import com.zendemex.client.privitro.activity.PayDepositActivity;
import com.zendemex.client.privitro.activity.PriviTroDetailsActivity;
import com.zendemex.client.privitro.activity.PriviTroListActivity;
import com.zendemex.client.privitro.bean.PayCashierBean;
import com.zendemex.client.privitro.bean.PriviTroDetailsBean;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;

import location.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** Privileges (special cars): the list, the details and buying, the deposit, and the special-car cashier. */
public class PriviTroJobsTest extends AppTestCase {

    /**
     * Each path is both the key a reply is queued under and the key recorded calls are looked up
     * by; the details buy button and the deposit pay button both post ORDER.
     */
    static final String LIST = "/app/special/getSpecialList.do";
    static final String DETAILS = "/app/special/getSpecialInfo.do";
    static final String ORDER = "/app/special/insertSpecialOrder.do";

    @Before
    public void setUpCity() {
        // The list request is expected to carry this static value as cityNo, so it is set before
        // every test instead of being left to whatever an earlier test stored.
        SoftApplication.city.cityNo = "110100";
    }

    /**
     * Only the latest recorded call to the path is read, so once a screen has asked twice the
     * first request's values are gone; callers wait for the call first, since a path with no call
     * gives null from server.last, as the ORDER checks expect.
     */
    private JSONObject info(String path) {
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    /**
     * Throws a ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Puts one Serializable value under key in a Bundle and stores that Bundle as the "bundle"
     * extra, which is where the deposit and cashier screens receive their bean under "key".
     */
    private static Intent withBundle(Class<?> screen, String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
    }

    /** The details intent as the list builds it: the id in a JSON string under "extras". */
    private static Intent detailsIntent(String id) {
        Bundle bundle = new Bundle();
        // The JSON is built by concatenation, so an id holding a quote or backslash would break
        // it; detailsIntent("c3") gives {"carspecialId":"c3"}, the same shape the list click
        // produces.
        bundle.putString("extras", "{\"carspecialId\":\"" + id + "\"}");
        return new Intent(RuntimeEnvironment.getApplication(), PriviTroDetailsActivity.class).putExtra("bundle", bundle);
    }

    private static Intent awaitStarted(Activity activity) throws Exception {
        // A one-element array is used because the lambda may only capture effectively final
        // locals; getNextStartedActivity removes the intent it returns, so the result is kept here
        // and not read again.
        Intent[] next = new Intent[1];
        // Polls until the screen has started another activity, for starts that only happen after
        // an asynchronous reply is handled.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void specialCarListShowsTheCitysCarsAndOpensOne() throws Exception {
        // The reply is queued before setup() because building the screen sends the first list
        // request at once; the first car has type "1", and its row is later expected to show the
        // recommend mark.
        server.reply(LIST, ok("\"list\":[{\"carspecialId\":\"c3\",\"name\":\"Civic\",\"num\":\"5\",\"bareCar\":\"12.5\","
                + "\"type\":\"1\"},{\"carspecialId\":\"c4\",\"name\":\"Accord\",\"type\":\"0\"}]"));
        PriviTroListActivity activity = Robolectric.buildActivity(PriviTroListActivity.class).setup().get();
        awaitCall(LIST);

        JSONObject sent = info(LIST);
        assertEquals("110100", sent.getString("cityNo"));
        // The first load asks for page 1 with an empty name.
        assertEquals("1", sent.getString("pageIndex"));
        assertEquals("", sent.getString("name"));
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        // The list carries a header, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts only the two cars.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Position 0 of the outer adapter is the header, so position 1 is Civic, the first car.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Civic", ((TextView) row.findViewById(R.id.car_name)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_recommend).getVisibility());

        list.performItemClick(row, 1, 1);
        // The details intent carries the id inside the JSON string under "extras", the form that
        // detailsIntent copies.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriviTroDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("c3", JSON.parseObject(details.getBundleExtra("bundle").getString("extras")).getString("carspecialId"));
    }

    @Test
    public void searchingByNameAsksAgainAndAnEmptyAnswerShowsTheEmptyView() throws Exception {
        server.reply(LIST, ok("\"list\":[{\"carspecialId\":\"c3\",\"name\":\"Civic\"}]"));
        PriviTroListActivity activity = Robolectric.buildActivity(PriviTroListActivity.class).setup().get();
        awaitCall(LIST);

        // Tapping the search area swaps the label for an editable field.
        tap(activity.findViewById(R.id.ll_search));
        EditText search = (EditText) activity.findViewById(R.id.edittext);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search).getVisibility());
        search.setText("Camry");
        // The empty reply is queued before the keyboard action, which sends the request straight
        // away.
        server.reply(LIST, ok("\"list\":[]"));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions are awaited together, since the call is recorded before the empty reply
        // has reached the views.
        await(() -> "Camry".equals(info(LIST).getString("name"))
                && activity.findViewById(R.id.xlistview).getVisibility() == View.GONE);
        // A new search starts again from page 1.
        assertEquals("1", info(LIST).getString("pageIndex"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_empty).getVisibility());
    }

    @Test
    public void specialCarDetailsShowTheCarAndBuyingPlacesTheOrder() throws Exception {
        login("u1");
        // The reply carries two images and a full endTime timestamp, both checked below.
        server.reply(DETAILS, ok("\"carspecialId\":\"c3\",\"name\":\"Civic\",\"num\":\"2\",\"title\":\"EX\","
                + "\"bareCar\":\"12.5\",\"price\":\"13.5\",\"payment\":\"5000\",\"lookNum\":\"9\",\"city\":\"北京\","
                + "\"endTime\":\"2026-03-01 10:00:00\",\"getCarName\":\"Shop A\",\"getCarAddress\":\"Road 2\","
                + "\"configure\":\"ABS\",\"instruction\":\"Bring ID\",\"list\":[{\"image\":\"a.png\"},{\"image\":\"b.png\"}]"));
        PriviTroDetailsActivity activity = Robolectric.buildActivity(PriviTroDetailsActivity.class, detailsIntent("c3")).setup().get();
        awaitCall(DETAILS);

        assertEquals("u1", info(DETAILS).getString("uId"));
        assertEquals("c3", info(DETAILS).getString("carspecialId"));
        assertEquals("Civic", text(activity, R.id.car_name));
        // The price is shown with the unit string appended.
        assertEquals("13.5" + activity.getString(R.string.price_parity_unit), text(activity, R.id.tv_zd_price));
        // Only the date part of endTime is shown; the time of day is dropped.
        assertEquals("2026-03-01", text(activity, R.id.tv_finish_time));
        assertEquals("Road 2", text(activity, R.id.tv_get_car_address));
        // One dot is added per image: two images in the list give two dots.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_dots)).getChildCount());

        // The order reply is queued before the tap; its carspecialorderId "o5" is what the next
        // screen is expected to receive.
        server.reply(ORDER, ok("\"carspecialorderId\":\"o5\""));
        tap(activity.findViewById(R.id.bt_buy_car));
        awaitCall(ORDER);
        assertEquals("u1", info(ORDER).getString("uId"));
        assertEquals("c3", info(ORDER).getString("carspecialId"));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanQRCodeDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o5", order.getBundleExtra("bundle").getString("carspecialorderId"));
    }

    @Test
    public void soldOutCarCannotBeBoughtAndBuyingNeedsALogin() throws Exception {
        // Logged out, the details request sends uId as an empty string instead of leaving it out.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLogin(false);
        server.reply(DETAILS, ok("\"carspecialId\":\"c3\",\"name\":\"Civic\",\"num\":\"0\",\"list\":[]"));
        PriviTroDetailsActivity soldOut = Robolectric.buildActivity(PriviTroDetailsActivity.class, detailsIntent("c3")).setup().get();
        awaitCall(DETAILS);
        assertEquals("", info(DETAILS).getString("uId"));
        // A num of "0" disables the buy button.
        assertFalse(soldOut.findViewById(R.id.bt_buy_car).isEnabled());

        server.reply(DETAILS, ok("\"carspecialId\":\"c4\",\"name\":\"Accord\",\"num\":\"3\",\"list\":[]"));
        PriviTroDetailsActivity open = Robolectric.buildActivity(PriviTroDetailsActivity.class, detailsIntent("c4")).setup().get();
        // A DETAILS call is already on record from the first screen, so this screen is awaited
        // through its shown name instead.
        await(() -> "Accord".equals(text(open, R.id.car_name)));
        tap(open.findViewById(R.id.bt_buy_car));
        // Buying while logged out opens the login screen and posts no order.
        assertEquals(LoginActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, server.last(ORDER));

        // details that failed to load: buying does nothing
        login("u1");
        // Counts the DETAILS calls so far, so the wait below targets the next one and not one
        // already recorded; with two screens built, asked is 2 and the wait is for the third.
        int asked = (int) server.calls().stream().filter(c -> c.path.equals(DETAILS)).count();
        // errCode 1 marks the details as failed; the buy button then starts nothing and posts no
        // order.
        server.reply(DETAILS, "{\"errCode\":1,\"msg\":\"gone\"}");
        PriviTroDetailsActivity failed = Robolectric.buildActivity(PriviTroDetailsActivity.class, detailsIntent("c5")).setup().get();
        awaitCall(DETAILS, asked + 1);
        tap(failed.findViewById(R.id.bt_buy_car));
        assertEquals(null, shadowOf(failed).getNextStartedActivity());
        assertEquals(null, server.last(ORDER));
    }

    @Test
    public void depositScreenWorksOutTheSumAndPlacesTheOrder() throws Exception {
        login("u1");
        // The bean is built here and passed straight in, so no details request is involved.
        PriviTroDetailsBean car = new PriviTroDetailsBean();
        car.carspecialId = "c3";
        car.name = "Civic";
        car.title = "EX";
        car.bareCar = "12.5";
        car.payment = "5000";
        PayDepositActivity activity = Robolectric.buildActivity(PayDepositActivity.class,
                withBundle(PayDepositActivity.class, "key", car)).setup().get();
        assertEquals("Civic", text(activity, R.id.tv_car_name));
        // (12.5 * 10000 - 5000) / 10000
        assertEquals("12.0", text(activity, R.id.tv_pay_money));

        // A refused order shows its msg as a toast and starts no screen, while the request still
        // carries the car id and user id.
        server.reply(ORDER, "{\"errCode\":4,\"msg\":\"sold out\"}");
        tap(activity.findViewById(R.id.bt_pay_money));
        await(() -> "sold out".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c3", info(ORDER).getString("carspecialId"));
        assertEquals("u1", info(ORDER).getString("uId"));

        server.reply(ORDER, ok("\"carspecialorderId\":\"o5\""));
        tap(activity.findViewById(R.id.bt_pay_money));
        // The start on success follows the async reply, so it is awaited instead of read at once.
        Intent order = awaitStarted(activity);
        assertEquals(ScanQRCodeDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o5", order.getBundleExtra("bundle").getString("carspecialorderId"));
    }

    @Test
    public void specialCarCashierAsksEachPayServiceAndStaysUnpaid() throws Exception {
        login("u1");
        PayCashierBean bill = new PayCashierBean();
        // payMoney and orderNum feed different services: the Alipay and UnionPay requests are
        // checked for orderNum, the WeChat request for payMoney.
        bill.payMoney = "2000";
        bill.orderNum = "S1";
        PayCashierActivity cashier = Robolectric.buildActivity(PayCashierActivity.class,
                withBundle(PayCashierActivity.class, "key", bill)).setup().get();
        assertEquals("2000", text(cashier, R.id.tv_pay_money));

        // No service is tapped before this confirm, yet it goes to the Alipay path; the test then
        // expects the failure toast once the reply is handled.
        server.reply("/app/pay/getSpecialAlipayUrl.do", ok("\"payInfo\":\"order=S1\""));
        tap(cashier.findViewById(R.id.btn_confirm));
        awaitCall("/app/pay/getSpecialAlipayUrl.do");
        assertEquals("S1", info("/app/pay/getSpecialAlipayUrl.do").getString("orderNum"));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat is chosen before its reply is queued, which works because only the confirm sends
        // a request.
        tap(cashier.findViewById(R.id.rl_wechat));
        server.reply("/app/pay/getSpecialWXPayId.do", ok("\"prepay_id\":\"wx1\""));
        tap(cashier.findViewById(R.id.btn_confirm));
        awaitCall("/app/pay/getSpecialWXPayId.do");
        assertEquals("2000", info("/app/pay/getSpecialWXPayId.do").getString("payMoney"));
        // The WeChat toast is read right after the call, and its text comes from a string
        // resource.
        assertEquals(cashier.getString(R.string.special_car_pay_wechat), ShadowToast.getTextOfLatestToast());

        tap(cashier.findViewById(R.id.rl_yinlian));
        server.reply("/app/pay/getSpecialUnionTn.do", ok("\"tn\":\"tn1\""));
        tap(cashier.findViewById(R.id.btn_confirm));
        awaitCall("/app/pay/getSpecialUnionTn.do");
        assertEquals("S1", info("/app/pay/getSpecialUnionTn.do").getString("orderNum"));
        // After the UnionPay call the screen asks whether to install the UnionPay plugin; the
        // negative button carries the confirm label and the positive button the cancel label.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) prompt.findViewById(android.R.id.message);
        assertEquals("完成购买需要安装银联支付控件，是否安装？", message.getText().toString());
        assertEquals("确定", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Tapping the positive, cancel-labelled button closes the prompt.
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prompt.isShowing());

        // Tapping the chosen UnionPay row again leaves no service chosen, so confirm only shows
        // the choose-a-method toast.
        tap(cashier.findViewById(R.id.rl_yinlian));
        tap(cashier.findViewById(R.id.btn_confirm));
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());

        // Logged out, confirm opens the login screen before any pay request.
        AppPreferences.getInstance(cashier).saveLogin(false);
        tap(cashier.findViewById(R.id.btn_confirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }
}
