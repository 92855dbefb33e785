/*
 * Covers the test-drive flows: the user's drive list with its paging and push reloads, the add
 * screen's checks and submission, and choosing a companion from the list and details screens. Each
 * flow builds activities with Robolectric, replies to endpoints on the shared stub server and
 * reads back the info JSON of the last request. The static helpers build the car intent, pick a
 * time and a start point, and read text. BeautyPayCashierTest imports them to reach its cashier
 * the same way. Before each test the city is set and the chosen companion is cleared, because
 * ChooseBeautyManager is a singleton that would otherwise carry one test's choice into the next.
 */
package com.zendemex.client.testdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.utils.ChooseBeautyManager;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.map.activity.MapActivity;
import com.zendemex.client.order.activity.TestDriveOrderDetailsActivity;
import com.zendemex.client.personinfo.activity.AuthenticationActivity;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;
import com.zendemex.client.testdrive.activity.AddTestDriveOptionActivity;
import com.zendemex.client.testdrive.activity.BeautyPayCashierActivity;
import com.zendemex.client.testdrive.activity.ChooseBeautyDetailsActivity;
import com.zendemex.client.testdrive.activity.TestDriveActivity;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.wheelview.WheelView;

import location.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test drives: the list, adding one, and choosing a companion (list fragment and details). */
public class TestDriveJobsTest extends AppTestCase {

    /**
     * Endpoint for the companion list; ADD below is the order submission that runs when no
     * companion is chosen.
     */
    static final String BEAUTIES = "/app/driveService/getDrivePersonList.do";
    static final String ADD = "/app/drive/insertDriveOrder.do";

    /**
     * The add and list screens send cityNo from SoftApplication.city, and the companion lives in a
     * process-wide singleton, so both are reset before every test.
     */
    @Before
    public void setUpCity() {
        SoftApplication.city.cityNo = "110100";
        ChooseBeautyManager.getInstance().setChooseBeauty(null);
    }

    /**
     * Each request carries its parameters as a JSON string in the "info" form field; this parses
     * the most recent one for a path.
     */
    JSONObject info(String path) {
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent that the brand screen builds for a chosen car. */
    static Intent carIntent() {
        CarModelsContentBean car = new CarModelsContentBean();
        car.name = "Civic";
        car.carModel = "EX";
        car.cartTypeId = "t1";
        car.cartSubId = "s1";
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", car);
        return new Intent(RuntimeEnvironment.getApplication(), AddTestDriveActivity.class).putExtra("bundle", bundle);
    }

    /** Picks a time in the screen's date-time picker, the given number of years from tomorrow. */
    static String pickTime(Activity activity, int years) {
        tap(activity.findViewById(R.id.rl_test_time));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView year = (WheelView) picker.findViewById(R.id.wheelview_year);
        year.setCurrentItem(year.getCurrentItem() + years);
        String chosen = ((TextView) picker.findViewById(R.id.tv_time)).getText().toString();
        tap(picker.findViewById(R.id.tv_confirm));
        return chosen;
    }

    /** Taps the start point and hands back the place that the map screen returns. */
    static void pickStart(Activity activity) {
        tap(activity.findViewById(R.id.rl_test_start));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        PoiInfo place = new PoiInfo();
        place.name = "Plaza";
        place.address = "Main St 1 ";
        place.location = new LatLng(39.9, 116.4);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key", place);
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
    }

    static ListView rowsOf(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * The lists wrap their adapter in a HeaderViewListAdapter, so the wrapped count is the data
     * rows only. Data rows start at adapter position 1, after the header.
     */
    static int rowCount(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * ustate "1" shows the waiting-for-dispatch label and ustate "0" the order-grabbed label. An
     * opt 102 JPush broadcast makes the open list reload without any tap.
     */
    @Test
    public void testDriveListShowsTheUsersDrivesAndOpensOne() throws Exception {
        login("u1");
        server.reply("/app/drive/getUserDriveList.do", ok("\"serverTime\":\"2026-01-01 10:00:00\",\"list\":["
                + "{\"cardriveId\":\"d7\",\"cartTypeName\":\"Civic EX\",\"AT_MT\":\"1\",\"ustate\":\"1\","
                + "\"driveTime\":\"2026-01-02 09:00\",\"address\":\"Main St\",\"orderNum\":\"N1\","
                + "\"createTime\":\"2026-01-01 09:00:00\"}]"));
        TestDriveActivity activity = Robolectric.buildActivity(TestDriveActivity.class).setup().get();
        awaitCall("/app/drive/getUserDriveList.do");

        JSONObject sent = info("/app/drive/getUserDriveList.do");
        assertEquals("u1", sent.getString("id"));
        // The first load always asks for page 1.
        assertEquals("1", sent.getString("pageIndex"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        ListView list = rowsOf(activity, R.id.listslideview);
        assertEquals(1, rowCount(list));
        // Position 1 is the first data row, because position 0 holds the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Civic EX", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("商家待发车", ((TextView) row.findViewById(R.id.tv_textview)).getText().toString());
        assertEquals("N1", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_count_down_time)).getText().toString());

        // A "shop grabbed" push, as JPush hands it to the app, reloads the open list.
        server.reply("/app/drive/getUserDriveList.do", ok("\"serverTime\":\"2026-01-01 10:00:00\",\"list\":["
                + "{\"cardriveId\":\"d7\",\"ustate\":\"0\",\"createTime\":\"2026-01-01 09:00:00\"}]"));
        activity.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"opt\":\"102\"}"));
        await(() -> "有人抢单".equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_textview)).getText().toString()));

        // Clicking a row passes its cardriveId to the details screen in the "bundle" extra.
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestDriveOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("d7", details.getBundleExtra("bundle").getString("cardriveId"));

        tap(activity.findViewById(R.id.btn_add));
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarBrandActivity.class.getName(), brand.getComponent().getClassName());
        // The add button opens the brand screen in the NORMAL_CITY mode, passed as the enum's
        // ordinal.
        assertEquals(CarBrandEnum.NORMAL_CITY.ordinal(), brand.getBundleExtra("bundle").getInt("enumkey"));
    }

    @Test
    public void aPushAfterTheSecondPageReloadsTheFirstPage() throws Exception {
        login("u1");
        String drives = "/app/drive/getUserDriveList.do";
        StringBuilder page = new StringBuilder();
        // Builds ten rows, d0 to d9, as one JSON array; only the first row skips the leading
        // comma.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"cardriveId\":\"d").append(i).append("\",\"ustate\":\"0\"}");
        }
        server.reply(drives, ok("\"serverTime\":\"2026-01-01 10:00:00\",\"list\":[" + page + "]"));
        TestDriveActivity activity = Robolectric.buildActivity(TestDriveActivity.class).setup().get();
        awaitCall(drives);
        ListView list = rowsOf(activity, R.id.listslideview);
        server.reply(drives, ok("\"serverTime\":\"2026-01-01 10:00:00\",\"list\":[{\"cardriveId\":\"d10\",\"ustate\":\"0\"}]"));
        // The last adapter position is the footer, and tapping its first child loads the next
        // page, as the second call's pageIndex of 2 shows.
        tap(((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0));
        awaitCall(drives, 2);
        assertEquals("2", info(drives).getString("pageIndex"));

        activity.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"opt\":\"102\"}"));
        // The push reload is the third call, and it restarts at page 1 instead of reloading page
        // 2.
        awaitCall(drives, 3);
        assertEquals("1", info(drives).getString("pageIndex"));
    }

    @Test
    public void emptyTestDriveListShowsTheEmptyView() throws Exception {
        login("u1");
        server.reply("/app/drive/getUserDriveList.do", ok("\"serverTime\":\"2026-01-01 10:00:00\",\"list\":[]"));
        TestDriveActivity activity = Robolectric.buildActivity(TestDriveActivity.class).setup().get();
        awaitCall("/app/drive/getUserDriveList.do");

        assertEquals(View.GONE, activity.findViewById(R.id.listslideview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_empty).getVisibility());
    }

    @Test
    public void addTestDriveWithoutCompanionSubmitsTheOrder() throws Exception {
        login("u1").driveValidate = "1";
        AddTestDriveActivity activity = Robolectric.buildActivity(AddTestDriveActivity.class, carIntent()).setup().get();
        assertEquals("CivicEX", text(activity, R.id.tv_car_name));

        // Tapping the transmission toggle turns AT_MT from the default "0" into "1" in the
        // submitted order.
        tap(activity.findViewById(R.id.rb_auto_manual));
        String time = pickTime(activity, 1);
        assertEquals(time, text(activity, R.id.tv_test_time));
        pickStart(activity);
        assertEquals("Main St 1 Plaza", text(activity, R.id.tv_test_start));
        server.reply(ADD, ok("\"cardriveId\":\"d9\""));
        tap(activity.findViewById(R.id.bt_testdriver));
        awaitCall(ADD);

        JSONObject sent = info(ADD);
        assertEquals("u1", sent.getString("id"));
        assertEquals(time, sent.getString("driveTime"));
        assertEquals("Main St 1 Plaza", sent.getString("address"));
        // lat comes from the PoiInfo that pickStart returned, 39.9.
        assertEquals("39.9", sent.getString("lat"));
        assertEquals("1", sent.getString("AT_MT"));
        assertEquals("CivicEX", sent.getString("cartTypeName"));
        assertEquals("t1", sent.getString("cartTypeId"));
        // cityNo is the one set in setUpCity, not anything from the car intent.
        assertEquals("110100", sent.getString("cityNo"));
        // On success the screen opens the new order's details, using the cardriveId from the
        // reply.
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestDriveOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("d9", order.getBundleExtra("bundle").getString("cardriveId"));
    }

    /**
     * The submit button checks its conditions in a fixed order and stops at the first that fails:
     * login, then licence, then time, then place. Each step fixes one condition so that the next
     * check is reached.
     */
    @Test
    public void addTestDriveChecksLoginLicenceTimeAndPlaceInTurn() throws Exception {
        ActivityController<AddTestDriveActivity> controller = Robolectric.buildActivity(AddTestDriveActivity.class, carIntent()).setup();
        AddTestDriveActivity activity = controller.get();
        View submit = activity.findViewById(R.id.bt_testdriver);

        // Logged out, submitting opens the login screen; driveValidate "0" then opens the licence
        // authentication screen.
        AppPreferences.getInstance(activity).saveLogin(false);
        tap(submit);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfoBean user = login("u1");
        user.driveValidate = "0";
        tap(submit);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        user.driveValidate = "1";
        tap(submit);
        assertEquals(activity.getString(R.string.add_test_drive_time), ShadowToast.getTextOfLatestToast());
        // A time one year back is refused with the 24-hour minimum toast, and the time field stays
        // empty, so a valid time is picked next.
        pickTime(activity, -1);
        assertEquals("最早只能预约24小时之后的试驾", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.tv_test_time));
        pickTime(activity, 1);
        tap(submit);
        assertEquals(activity.getString(R.string.add_test_drive_address), ShadowToast.getTextOfLatestToast());

        pickStart(activity);
        // A reply with a nonzero errCode shows the server's msg as a toast and starts no screen.
        server.reply(ADD, "{\"errCode\":5,\"msg\":\"time taken\"}");
        tap(submit);
        awaitCall(ADD);
        assertEquals("time taken", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A chosen companion sends the order to the cashier instead; deleting her sends it directly again.
        ChooseBeautyBean beauty = new ChooseBeautyBean();
        beauty.id = "g1";
        beauty.name = "Lily";
        beauty.serviceMoney = "50";
        ChooseBeautyManager.getInstance().setChooseBeauty(beauty);
        // The chosen companion is read on resume, so pause and resume stand in for returning from
        // the companion list.
        controller.pause().resume();
        assertEquals("50", text(activity, R.id.tv_test_price));
        tap(submit);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeautyPayCashierActivity.class.getName(), cashier.getComponent().getClassName());
        // The delete icon clears the companion both on screen and in the singleton, so the next
        // submit posts the order again.
        tap(activity.findViewById(R.id.iv_delete_icon));
        assertEquals("", text(activity, R.id.tv_beauty));
        assertNull(ChooseBeautyManager.getInstance().getChooseBeauty());
        // The call count is taken first so the await can detect the one new request.
        int before = server.calls().size();
        tap(submit);
        await(() -> server.calls().size() == before + 1);
    }

    /**
     * Opening the companion list asks for state "0" in the current city and first shows a
     * paid-service dialog. Its second button dismisses the dialog and keeps the list, while its
     * first button closes the list.
     */
    @Test
    public void choosingACompanionInTheListBringsHerToTheTestDrive() throws Exception {
        login("u1");
        server.reply(BEAUTIES, ok("\"list\":[{\"id\":\"g1\",\"name\":\"Lily\",\"age\":\"24\",\"height\":\"168\","
                + "\"serviceMoney\":\"50\",\"brief\":\"hi\",\"images\":[]},{\"id\":\"g2\",\"name\":\"Ann\"}]"));
        ActivityController<AddTestDriveActivity> addController = Robolectric.buildActivity(AddTestDriveActivity.class, carIntent()).setup();
        AddTestDriveActivity add = addController.get();
        tap(add.findViewById(R.id.rl_beauty));
        Intent optionIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(AddTestDriveOptionActivity.class.getName(), optionIntent.getComponent().getClassName());

        Activity option = Robolectric.buildActivity(AddTestDriveOptionActivity.class, optionIntent).setup().get();
        awaitCall(BEAUTIES);
        assertEquals("0", info(BEAUTIES).getString("state"));
        assertEquals("110100", info(BEAUTIES).getString("cityNo"));
        Dialog fee = ShadowDialog.getLatestDialog();
        tap(fee.findViewById(R.id.dialog_button02));
        assertFalse(fee.isShowing());
        ListView list = rowsOf(option, R.id.xlistview);
        assertEquals(2, rowCount(list));
        // Ann has no serviceMoney, so her cost shows as the unknown label; Lily's "50" is shown
        // with the yuan suffix.
        View ann = list.getAdapter().getView(2, null, list);
        assertEquals("未知", ((TextView) ann.findViewById(R.id.tv_cost)).getText().toString());

        // Confirming with no companion selected only shows a toast, and the list stays open.
        tap(option.findViewById(R.id.btn_confirm));
        assertEquals("请选择一个美女", ShadowToast.getTextOfLatestToast());
        View lily = list.getAdapter().getView(1, null, list);
        assertEquals("50元", ((TextView) lily.findViewById(R.id.tv_cost)).getText().toString());
        // Selecting her radio button and confirming closes the list.
        tap(lily.findViewById(R.id.radiobutton));
        tap(option.findViewById(R.id.btn_confirm));
        assertTrue(option.isFinishing());

        // After the add screen resumes it shows her name and price, shows the delete icon and
        // hides the free-price label.
        addController.pause().resume();
        assertEquals("Lily", text(add, R.id.tv_beauty));
        assertEquals("50", text(add, R.id.tv_test_price));
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_delete_icon).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.tv_free_price).getVisibility());

        // Saying no to the paid service leaves the list.
        Activity declined = Robolectric.buildActivity(AddTestDriveOptionActivity.class, optionIntent).setup().get();
        awaitCall(BEAUTIES);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button01));
        assertTrue(declined.isFinishing());
    }

    /**
     * With enter_activity_code 2, clicking a row opens the details screen for a result. Confirming
     * there stores the companion in the singleton and returns her as "chooseBeautyBean", and the
     * list then closes on that result.
     */
    @Test
    public void companionDetailsShowHerAndConfirmingClosesTheList() throws Exception {
        server.reply(BEAUTIES, ok("\"list\":[{\"id\":\"g1\",\"name\":\"Lily\",\"age\":\"24\",\"height\":\"168\","
                + "\"hobby\":\"music\",\"brief\":\"hi\",\"images\":[{\"image\":\"a.png\",\"bigimage\":\"A.png\"}]}]"));
        Bundle code = new Bundle();
        code.putInt("enter_activity_code", 2);
        Intent optionIntent = new Intent(RuntimeEnvironment.getApplication(), AddTestDriveOptionActivity.class).putExtra("bundle", code);
        Activity option = Robolectric.buildActivity(AddTestDriveOptionActivity.class, optionIntent).setup().get();
        awaitCall(BEAUTIES);
        ListView list = rowsOf(option, R.id.xlistview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detailsIntent = shadowOf(option).getNextStartedActivityForResult().intent;
        assertEquals(ChooseBeautyDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        ChooseBeautyDetailsActivity details = Robolectric.buildActivity(ChooseBeautyDetailsActivity.class, detailsIntent).setup().get();
        assertEquals("24", text(details, R.id.tv_age));
        assertEquals("168", text(details, R.id.tv_height));
        assertEquals("music", text(details, R.id.tv_hobby));
        // The grid holds one entry per item in images; this reply has one.
        assertEquals(1, ((android.widget.GridView) details.findViewById(R.id.xgridview)).getAdapter().getCount());
        tap(details.findViewById(R.id.btn_confirm));
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals("Lily", ((ChooseBeautyBean) result.getBundleExtra("bundle").getSerializable("chooseBeautyBean")).name);
        assertEquals("Lily", ChooseBeautyManager.getInstance().getChooseBeauty().name);

        shadowOf(option).receiveResult(detailsIntent, Activity.RESULT_OK, result);
        assertTrue(option.isFinishing());

        // Entered from the brand-first route (code 1), confirming goes on to the brand screen.
        detailsIntent.getBundleExtra("bundle").putInt("key", 1);
        Activity fromStart = Robolectric.buildActivity(ChooseBeautyDetailsActivity.class, detailsIntent).setup().get();
        tap(fromStart.findViewById(R.id.btn_confirm));
        assertEquals(CarBrandActivity.class.getName(), shadowOf(fromStart).getNextStartedActivity().getComponent().getClassName());

        // Back on the freshly opened list leaves it at once.
        Activity again = Robolectric.buildActivity(AddTestDriveOptionActivity.class, optionIntent).setup().get();
        // This is the second list request of the test, so the await waits for call number two.
        awaitCall(BEAUTIES, 2);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
