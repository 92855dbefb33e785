/*
 * Robolectric tests of the home tab and the mine tab. start stubs the ad banner and hot-brand
 * requests, starts MainActivity and waits for the brands, and tab finds an attached fragment by
 * class. label reads the first text child of a row. scan drives the QR path from the mine tab
 * through CaptureActivity, passing the scanned text in a system property, and returns the activity
 * started after the order lookup.
 */
package com.zendemex.client.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.R;
import com.zendemex.client.aboutus.activity.AboutUsActivity;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.activity.CarModelsActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.main.activity.HotCarActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.activity.WantBuyCarActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeOtherActivity;
import com.zendemex.client.testdrive.activity.TestDriveActivity;
import com.zendemex.client.wallet.activity.MyWalletActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home ("meimei") tab for a guest and for a user, and the "mine" tab's entries. */
public class HomeAndMineTabTest extends MainTestCase {

    private MainActivity main;

    private MainActivity start() throws Exception {
        // Two ads, one with a url and one with an android class; the banner gets one dot per ad.
        server.reply("/app/common/selectAd.do", ok("\"list\":[{\"image\":\"\",\"url\":\"http://127.0.0.1/a\"},"
                + "{\"image\":\"\",\"androidclass\":\"x.Y\"}]"));
        // Two brands, b1 and b2, so the grid shows them plus "more": 3 cells.
        server.reply("/app/car/getAppHotCart.do", ok("\"list\":[{\"cartId\":\"b1\",\"name\":\"Audi\"},"
                + "{\"cartId\":\"b2\",\"name\":\"BMW\"}]"));
        main = startMain();
        awaitCall("/app/car/getAppHotCart.do");
        return main;
    }

    /**
     * Returns the first attached fragment of the type, visible or not, and fails if there is none.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homeShowsAGuestTheBannerAndHotBrands() throws Exception {
        start();
        View home = tab(MainMeimeiFragment.class).getView();
        assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        awaitCall("/app/common/selectAd.do");
        // Two dots for two ads; a guest's wanted-car list stays GONE.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.ll_dots)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.listview).getVisibility());

        GridView brands = (GridView) home.findViewById(R.id.xgridview);
        assertEquals(3, brands.getAdapter().getCount());
        // Position 1 is b2 and opens CarModelsActivity with that cartId; position 2 is the
        // trailing "more" and opens the brand list.
        brands.performItemClick(null, 1, 0);
        Intent models = shadowOf(main).getNextStartedActivity();
        assertEquals(CarModelsActivity.class.getName(), models.getComponent().getClassName());
        assertEquals("b2", models.getBundleExtra("bundle").getString("cartId"));
        brands.performItemClick(null, 2, 0);
        assertEquals(CarBrandActivity.class.getName(), next(main));

        tap(home.findViewById(R.id.rl_hot_car));
        assertEquals(HotCarActivity.class.getName(), next(main));
        tap(home.findViewById(R.id.ll_factory_direct));
        // The factory-direct entry only shows a fixed notice toast.
        assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeListsAUsersWantedCarsAndAddsAChosenModel() throws Exception {
        // Logging in before start makes the home tab fetch the wanted list.
        login("u1");
        server.reply("/app/user/getWantcar.do", ok("\"list\":[{\"wantcarId\":\"w1\",\"name\":\"Audi A4\","
                + "\"cartTypeId\":\"t1\",\"type\":\"1\",\"image\":\"i1\"}]"));
        server.reply("/app/user/addWantcar.do", ok(""));
        start();
        awaitCall("/app/user/getWantcar.do");
        MainMeimeiFragment fragment = tab(MainMeimeiFragment.class);
        ListView wanted = (ListView) fragment.getView().findViewById(R.id.listview);
        assertEquals(View.VISIBLE, wanted.getVisibility());
        assertEquals(1, wanted.getAdapter().getCount());
        // The fetched list is also stored through UserInfoDao.
        assertEquals("t1", UserInfoDao.getInstance(main).getWantBuyCarList().get(0).cartTypeId);

        View row = wanted.getAdapter().getView(0, null, wanted);
        assertEquals("Audi A4", ((TextView) row.findViewById(R.id.tv_car_models)).getText().toString());
        // A row's ll_more opens WantBuyCarActivity with the row's wantcarId.
        tap(row.findViewById(R.id.ll_more));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(WantBuyCarActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("w1", more.getBundleExtra("bundle").getString("wantcarId"));

        // fewer than three wanted cars: the brands show too, and "more" picks a model to add
        GridView brands = (GridView) fragment.getView().findViewById(R.id.xgridview);
        // Position 2 is "more" after the two brands; the picked model comes back under "key" in a
        // "bundle" extra.
        brands.performItemClick(null, 2, 0);
        Intent pick = shadowOf(main).getNextStartedActivity();
        CarModelsContentBean model = new CarModelsContentBean();
        model.cartTypeId = "t9";
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", model);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
        awaitCall("/app/user/addWantcar.do");
        // The add request sends the user id, type "1" and the chosen cartTypeId.
        assertEquals(JSON.parseObject("{\"uId\":\"u1\",\"type\":\"1\",\"cartTypeId\":\"t9\"}"),
                JSON.parseObject(server.last("/app/user/addWantcar.do").form.get("info")));
        // Counts the getWantcar calls in the whole test: 1 at start + 1 after adding = 2.
        int loads = 0;
        for (stubs.server.StubServer.Call call : server.calls()) {
            loads += call.path.equals("/app/user/getWantcar.do") ? 1 : 0;
        }
        assertEquals("the list is loaded again", 2, loads);
    }

    @Test
    public void mineSendsAGuestToLoginAndShowsAUsersOrderCounts() throws Exception {
        start();
        tap(main.findViewById(R.id.radio_mine));
        View mine = tab(MainMineFragment.class).getView();
        // For a guest the name view is INVISIBLE.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_name).getVisibility());
        // Each of these entries sends a guest to login; about and wallet are checked apart because
        // they do not.
        for (int entry : new int[] {R.id.nwiv_header, R.id.ll_buy_car, R.id.ll_test_car, R.id.ll_ask_car,
                R.id.rl_authentication, R.id.rl_task, R.id.rl_invite_friends, R.id.rl_dcb, R.id.rl_scanning,
                R.id.rl_setting}) {
            tap(mine.findViewById(entry));
            assertEquals(LoginActivity.class.getName(), next(main));
        }
        tap(mine.findViewById(R.id.rl_aboutus));
        assertEquals(AboutUsActivity.class.getName(), next(main));
        // As a guest, rl_wallet only toasts the points-mall notice instead of asking for login.
        tap(mine.findViewById(R.id.rl_wallet));
        assertEquals(main.getString(R.string.main_score_mall_notice), ShadowToast.getTextOfLatestToast());
        // each row is named for what it does: the points mall's notice, the wallet
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(label(mine, R.id.rl_wallet)));
        assertEquals(main.getString(R.string.my_wallet), label(mine, R.id.rl_dcb));

        // Login comes after the tab has loaded; switching away and back makes the mine tab request
        // the order counts.
        com.zendemex.client.login.bean.UserInfoBean user = login("u1");
        user.driveValidate = "1";
        user.name = "Zhang";
        server.reply("/app/user/selectOrderNum.do", ok("\"driveNum\":2,\"inquiryNum\":0,\"specialNum\":1"));
        tap(main.findViewById(R.id.radio_meimei));
        tap(main.findViewById(R.id.radio_mine));
        awaitCall("/app/user/selectOrderNum.do");
        // The same view object is read again, so the fragment kept its view across the tab
        // switches.
        assertEquals("Zhang", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800138000", ((TextView) mine.findViewById(R.id.tv_telphone)).getText().toString());
        // driveValidate "1" shows ll_single_drive and hides ll_two_auth.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_single_drive).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_two_auth).getVisibility());
        // driveNum 2 is shown, inquiryNum 0 hides the ask count, and specialNum 1 shows as the buy
        // count.
        assertEquals("2", ((TextView) mine.findViewById(R.id.tv_test_car_num)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_ask_car_num).getVisibility());
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_buy_car_num)).getText().toString());
        // Logged in, these entries open their own screens instead of login.
        tap(mine.findViewById(R.id.ll_test_car));
        assertEquals(TestDriveActivity.class.getName(), next(main));
        tap(mine.findViewById(R.id.rl_dcb));
        assertEquals(MyWalletActivity.class.getName(), next(main));
    }

    /**
     * The row's first child must be a TextView, or the cast fails.
     */
    private static String label(View tab, int row) {
        return ((TextView) ((ViewGroup) tab.findViewById(row)).getChildAt(0)).getText().toString();
    }

    /** A user scans from the mine tab: the camera "reads" the text, the app asks for its order. */
    private Intent scan(String text, String answer) throws Exception {
        start();
        login("u1");
        tap(main.findViewById(R.id.radio_mine));
        tap(tab(MainMineFragment.class).getView().findViewById(R.id.rl_scanning));
        // The camera is started for a result, and its intent is reused to build CaptureActivity.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The lookup reply is stubbed before the result is handed back, since handing it back
        // sends the request.
        server.reply("/app/specialQuick/selectById.do", answer);
        // The property is set only while CaptureActivity is built and cleared right after, so no
        // other test sees it.
        System.setProperty("zbar.scan.text", text);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        System.clearProperty("zbar.scan.text");
        // The capture's result code and intent are handed to main as its activity result.
        shadowOf(main).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        awaitCall("/app/specialQuick/selectById.do");
        // The lookup sends the scanned text as sqid.
        assertEquals(text, JSON.parseObject(server.last("/app/specialQuick/selectById.do").form.get("info"))
                .getString("sqid"));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scannedOrderCodeOpensItsPayPage() throws Exception {
        // A reply carrying an order id leads to the pay page with carspecialorderId o7.
        Intent pay = scan("sq7", ok("\"carspecialorderId\":\"o7\",\"orderNum\":\"NO7\""));
        assertEquals(ScanQRCodeDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o7", pay.getBundleExtra("bundle").getString("carspecialorderId"));
    }

    @Test
    public void scannedTextWithNoOrderIsShown() throws Exception {
        // An errCode 1 reply leads to the other-QR screen, which is built from the started intent
        // and must show the scanned text.
        Intent other = scan("https://example.org/x", "{\"errCode\":1,\"msg\":\"no order\"}");
        Activity shown = Robolectric.buildActivity(ScanQRCodeOtherActivity.class, other).setup().get();
        assertEquals("https://example.org/x", ((TextView) shown.findViewById(R.id.tv_other_qr)).getText().toString());
    }
}
