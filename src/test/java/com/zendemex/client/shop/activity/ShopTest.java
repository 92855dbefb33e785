/*
 * Exercises the shop page, the shop list, the car details page and both score screens under
 * Robolectric. Replies are set per path, and the tests read back what each screen sent. Screens
 * take their ids from a Bundle stored under the extra "bundle" and hand ids onward the same way,
 * so most checks read that bundle from the next started intent. The @Before hook resets the saved
 * login flag, because AppPreferences is a singleton whose state outlives a test. Tests that need a
 * user call login themselves, some only after first seeing the login redirect. openShopFromTheMap
 * reaches a shop through the main screen's buy-car map, as a user would.
 */
package com.zendemex.client.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.dalbenor.activity.CarCatalogTest;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.fragment.MainHomeMapFragment;
import com.zendemex.client.map.activity.WholeMapActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;
import com.zendemex.client.zenteren.activity.AddZenteRenActivity;

import location.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A 4S shop page, the shop list, a car's details and the shop's service scores. */
public class ShopTest extends MainTestCase {

	/**
	 * Paths the tests set replies for and later find recorded calls by.
	 */
	private static final String SHOP = "/app/salecar/getShopStoreBrief.do";
	private static final String CAR = "/app/salecar/getStoreCarInfo.do";
	private static final String BUY_SCORES = "/app/comment/getSaleCarCommentToShop.do";
	private static final String DRIVE_SCORES = "/app/comment/getCommentToShop.do";

	/**
	 * Shared by two tests; the second inserts extra fields in front of "name" with replace. The
	 * quoted key "name" occurs exactly once here, since getCarName differs in case and in its
	 * quotes, so exactly one insertion is made.
	 */
	private static final String CAR_REPLY = ok("\"carspecialId\":\"cs1\",\"sId\":\"s7\",\"name\":\"Golf\","
			+ "\"title\":\"1.4T Comfort\",\"saleNum\":\"12\",\"bareCar\":\"15.5\",\"price\":\"18\",\"payment\":\"2000\","
			+ "\"getCarName\":\"North Outlet\",\"telephone\":\"01087654321\",\"images\":[{\"image\":\"i1\"},{\"image\":\"i2\"}],"
			+ "\"uIds\":[{\"uId\":\"u9\",\"photo\":\"p\"}]");

	/** Singletons keep the preferences of earlier tests: each test here starts logged out. */
	@Before
	public void loggedOut() {
		// Only the flag is reset here; the login helper sets it again wherever a test needs a
		// user.
		AppPreferences.getInstance(SoftApplication.getInstance()).saveLogin(false);
	}

	private static Intent intent(Class<?> target, String key, String value) {
		// Wraps one string in a Bundle under the extra "bundle", the shape in which the screens
		// read their ids.
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return new Intent(SoftApplication.getInstance(), target).putExtra("bundle", bundle);
	}

	private String sent(String path, String key) {
		// Parses the JSON in the info form field of the latest call on path and returns one key.
		// Throws if no call was recorded, because last then gives null.
		return JSON.parseObject(server.last(path).form.get("info")).getString(key);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String nextClass(Activity activity) {
		// Consumes the next started intent. Throws if nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void shopPageShowsTheShopAndOpensACar() throws Exception {
		// The telephone has eleven digits and is shown split three-four-four, so 01234567890
		// becomes 012-3456-7890.
		server.reply(SHOP, ok("\"sId\":\"s7\",\"shopName\":\"Star Motors\",\"address\":\"1 Ring Rd\","
				+ "\"storeScore\":\"4\",\"shopValidate\":\"1\",\"telephone\":\"01234567890\","
				+ "\"list\":[{\"carspecialId\":\"cs1\",\"name\":\"Golf\",\"title\":\"1.4T\",\"bareCar\":\"15.5\"}]"));
		FourSShopActivity activity = Robolectric.buildActivity(FourSShopActivity.class,
				intent(FourSShopActivity.class, "sId", "s7")).setup().get();
		awaitCall(SHOP);
		assertEquals("s7", sent(SHOP, "sId"));
		// The page asks for the first page of its car list, using the shop id it was given.
		assertEquals("1", sent(SHOP, "pageIndex"));
		assertEquals("Star Motors", text(activity, R.id.tv_shop_name));
		assertEquals("012-3456-7890", text(activity, R.id.tv_call));
		// A shopValidate of 1 shows the verified badge, and a non-empty list hides the empty view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_shop_logo_auth).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());

		// CarCatalogTest.settle runs before the row views are looked up. ll_view lies in the first
		// car row, and its parent holds the car name.
		CarCatalogTest.settle(activity);
		View car = activity.findViewById(R.id.ll_view);
		assertEquals("Golf", ((TextView) ((View) car.getParent()).findViewById(R.id.tv_car_name)).getText().toString());
		// Tapping the car hands the details page only its carspecialId.
		tap(car);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cs1", next.getBundleExtra("bundle").getString("carspecialId"));

		// a short number is shown as it is
		server.reply(SHOP, ok("\"sId\":\"s8\",\"shopName\":\"Kiosk\",\"telephone\":\"12345\",\"list\":[]"));
		FourSShopActivity kiosk = Robolectric.buildActivity(FourSShopActivity.class,
				intent(FourSShopActivity.class, "sId", "s8")).setup().get();
		// Polls for the second shop's name, because a SHOP call from the first page has already
		// been recorded.
		await(() -> "Kiosk".equals(text(kiosk, R.id.tv_shop_name)));
		assertEquals("12345", text(kiosk, R.id.tv_call));
	}

	@Test
	public void shopCallAndChatNeedALoginCallDialsTheShownNumberAndMapAndMenuOpen() throws Exception {
		server.reply(SHOP, ok("\"sId\":\"s7\",\"shopName\":\"Star Motors\",\"telephone\":\"01234567890\",\"list\":[]"));
		FourSShopActivity activity = Robolectric.buildActivity(FourSShopActivity.class,
				intent(FourSShopActivity.class, "sId", "s7")).setup().get();
		awaitCall(SHOP);
		// An empty list shows the empty view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());
		// While logged out, chat leads to login. After login, the same tap opens chat with the
		// shop id as userId.
		tap(activity.findViewById(R.id.tv_chat));
		assertEquals(LoginActivity.class.getName(), nextClass(activity));

		login("u1");
		tap(activity.findViewById(R.id.tv_chat));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("s7", chat.getStringExtra("userId"));

		tap(activity.findViewById(R.id.ll_call));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The call dialog shows the formatted number, and dialing uses it exactly as shown, dashes
		// included.
		assertEquals(activity.getString(R.string.car_details_call_telephone) + "\n012-3456-7890",
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		tap(dialog.findViewById(R.id.dialog_button02));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:012-3456-7890", dial.getDataString());

		// The address opens the whole map. The title's right button opens a popup menu whose
		// personal row passes the shop id on.
		tap(activity.findViewById(R.id.ly_address));
		assertEquals(WholeMapActivity.class.getName(), nextClass(activity));
		tap(activity.findViewById(R.id.title_right));
		// The popup is found through the application's shadow, which keeps the latest PopupWindow
		// shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(menu.getContentView().findViewById(R.id.ly_personal));
		Intent personal = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonToShopActivity.class.getName(), personal.getComponent().getClassName());
		assertEquals("s7", personal.getBundleExtra("bundle").getString("sId"));
	}

	@Test
	public void shopListOpens() {
		// The shop list is only checked to start without throwing and to have a content view.
		Activity activity = Robolectric.buildActivity(MMShopListActivity.class).setup().get();
		assertNotNull(activity.findViewById(android.R.id.content));
	}

	@Test
	public void carDetailsShowTheCarAndLeadToScoresShopAndDeposit() throws Exception {
		// Both replies are set before the page opens: the details, and the order that the deposit
		// button sends later.
		server.reply(CAR, CAR_REPLY);
		server.reply("/app/special/insertSpecialOrder.do", ok("\"carspecialorderId\":\"o55\""));
		CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class,
				intent(CarDetailsActivity.class, "carspecialId", "cs1")).setup().get();
		awaitCall(CAR);
		assertEquals("cs1", sent(CAR, "carspecialId"));
		// Without a login the details request still goes out, with uId empty.
		assertEquals("", sent(CAR, "uId"));
		assertEquals("Golf", text(activity, R.id.car_name));
		assertEquals("12辆", text(activity, R.id.tv_sales_volume));
		// No field in the reply gives a remaining count, so 0 is shown.
		assertEquals("0辆", text(activity, R.id.tv_surplus));
		assertEquals("18万", text(activity, R.id.tv_guide_price));
		// The saving is price minus bareCar: 18 - 15.5 = 2.5.
		assertEquals("省2.5万", text(activity, R.id.tv_mm_province));
		assertEquals("2000元", text(activity, R.id.tv_deposit));
		assertEquals("North Outlet", text(activity, R.id.tv_shop_name));
		// One dot per image, and the reply has two.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_dots)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_browse).getVisibility());
		assertEquals("谁在看", text(activity, R.id.tv_browse)); // heads the viewers, with no count of its own
		View browse = activity.findViewById(R.id.tv_browse);
		ViewGroup viewers = (ViewGroup) browse.getParent(); // just above the viewers' grid
		// The label must sit directly before the grid inside the same parent.
		assertEquals(R.id.gv_whosee, viewers.getChildAt(viewers.indexOfChild(browse) + 1).getId());

		// The scores link and the shop row both pass the shop's id, s7, taken from the reply, not
		// the car's id.
		tap(activity.findViewById(R.id.tv_see));
		Intent scores = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceScoreActivity.class.getName(), scores.getComponent().getClassName());
		assertEquals("s7", scores.getBundleExtra("bundle").getString("sId"));
		tap(activity.findViewById(R.id.ly_shop));
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(FourSShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s7", shop.getBundleExtra("bundle").getString("sId"));

		// A deposit needs a login, then orders the car and opens the order's details.
		tap(activity.findViewById(R.id.btn_deposit));
		// A logged-out deposit tap leads to login.
		assertEquals(LoginActivity.class.getName(), nextClass(activity));
		login("u1");
		// Runs the main-looper work due within the next second, so it is done before the order is
		// placed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// clicked without idling, so the answer waits on the main thread while the order is out
		activity.findViewById(R.id.btn_deposit).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The progress dialog must already be showing right after the click, while the order
		// request is still out.
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		awaitCall("/app/special/insertSpecialOrder.do");
		// The dialog hides once the answer is handled. The order id o55 from the reply then goes
		// to the order details page.
		await(() -> !loading.isShowing());
		assertEquals("u1", sent("/app/special/insertSpecialOrder.do", "uId"));
		assertEquals("cs1", sent("/app/special/insertSpecialOrder.do", "carspecialId"));
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScanQRCodeDetailsActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("o55", order.getBundleExtra("bundle").getString("carspecialorderId"));

		// details that failed to load: the shop and its scores open nothing
		int asked = (int) server.calls().stream().filter(c -> c.path.equals(CAR)).count();
		// An errCode of 3 leaves this second page with no details loaded.
		server.reply(CAR, "{\"errCode\":3,\"msg\":\"gone\"}");
		CarDetailsActivity failed = Robolectric.buildActivity(CarDetailsActivity.class,
				intent(CarDetailsActivity.class, "carspecialId", "cs2")).setup().get();
		// Waits until the count of CAR calls passes the earlier total, since a plain
		// awaitCall(CAR) would already be satisfied.
		awaitCall(CAR, asked + 1);
		tap(failed.findViewById(R.id.ly_shop));
		tap(failed.findViewById(R.id.tv_see));
		// With no shop id loaded, neither tap starts anything.
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void carDetailsHandTheCarToTestDrivePriceComparisonChatAndMap() throws Exception {
		// The inserted fields join the same object as name. The type and car ids, priceNum and
		// coordinates feed the screens this test opens.
		server.reply(CAR, CAR_REPLY.replace("\"name\"", "\"cartTypeId\":\"t1\",\"cartCarId\":\"c1\",\"priceNum\":\"4\","
				+ "\"lat\":\"39.9\",\"lon\":\"116.4\",\"myname\":\"Star\",\"name\""));
		// Logged in before opening, so the details request carries u1.
		login("u1");
		CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class,
				intent(CarDetailsActivity.class, "carspecialId", "cs1")).setup().get();
		awaitCall(CAR);
		assertEquals("u1", sent(CAR, "uId"));

		tap(activity.findViewById(R.id.rl_test_drive));
		Intent drive = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddTestDriveActivity.class.getName(), drive.getComponent().getClassName());
		// Test drive receives the car as a CarModelsContentBean under key, carrying cartTypeId t1.
		assertEquals("t1", ((CarModelsContentBean) drive.getBundleExtra("bundle").getSerializable("key")).cartTypeId);

		tap(activity.findViewById(R.id.rl_city_parity));
		Intent parity = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddZenteRenActivity.class.getName(), parity.getComponent().getClassName());
		Bundle bundle = parity.getBundleExtra("bundle");
		// Price comparison receives three things: a CarTypeContentBean holding cartCarId c1, the
		// model bean holding the name, and priceNum passed as num.
		assertEquals("c1", ((CarTypeContentBean) bundle.getSerializable("key")).cartCarId);
		assertEquals("Golf", ((CarModelsContentBean) bundle.getSerializable("carModelsContentBean")).name);
		assertEquals("4", bundle.getString("num"));

		tap(activity.findViewById(R.id.ly_private_chat));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Private chat is with the shop, s7.
		assertEquals("s7", chat.getStringExtra("userId"));

		tap(activity.findViewById(R.id.rl_search_location));
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(WholeMapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives the latitude as the reply's string, unchanged.
		assertEquals("39.9", map.getBundleExtra("bundle").getString("lat"));
	}

	@Test
	public void serviceScoresShowTheSummaryAndRowsAndAServerRefusal() throws Exception {
		server.reply(BUY_SCORES, ok("\"avgScore\":\"4\",\"list\":[{\"uId\":\"u3\",\"name\":\"Li\",\"score\":\"5\",\"content\":\"Fast\"},"
				+ "{\"uId\":\"u4\",\"name\":\"Wang\",\"score\":\"3\",\"content\":\"Slow\"}]"));
		ServiceScoreActivity activity = Robolectric.buildActivity(ServiceScoreActivity.class,
				intent(ServiceScoreActivity.class, "sId", "s7")).setup().get();
		awaitCall(BUY_SCORES);
		// The buy-car score request carries the shop id the screen was given.
		assertEquals("s7", sent(BUY_SCORES, "sId"));
		assertEquals("0", text(activity, R.id.tv_num)); // no sum sent
		assertEquals("4", text(activity, R.id.tv_evaluate_score));
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		// Header and footer views are subtracted, leaving the two data rows.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		server.reply(BUY_SCORES, "{\"errCode\":2,\"msg\":\"shop closed\"}");
		// The page itself is not kept; only the toast showing the refusal's msg is checked.
		Robolectric.buildActivity(ServiceScoreActivity.class, intent(ServiceScoreActivity.class, "sId", "s8")).setup();
		// Polls because the refusal is shown only after the second page's answer is handled.
		await(() -> "shop closed".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The shop page as the buy-car map opens it: an adviser's popup leads to her shop. */
	private FourSShopActivity openShopFromTheMap() throws Exception {
		// The map search returns one item, of type 2, at the coordinates tapped below. The
		// merchant search returns an empty list.
		server.reply("/app/search/dituSearchByScale.do", ok("\"merchantNum\":\"0\",\"shopNum\":\"1\",\"list\":["
				+ "{\"id\":\"s7\",\"type\":\"2\",\"name\":\"Li\",\"lat\":\"39.917\",\"lon\":\"116.404\",\"near\":\"1\"}]"));
		server.reply("/app/search/selectDiTuMerchant.do", ok("\"merchantNum\":\"0\",\"shopNum\":\"0\",\"list\":[]"));
		server.reply(SHOP, ok("\"sId\":\"s7\",\"shopName\":\"Star Motors\",\"list\":[]"));
		MainActivity main = startMain();
		tap(main.findViewById(R.id.radio_buycar));
		awaitCall("/app/search/dituSearchByScale.do");
		awaitCall("/app/search/selectDiTuMerchant.do");
		// The fragment's map fields are read directly so the test can tap at the item's own
		// coordinates.
		MainHomeMapFragment map = main.buyCarFragment.mapFragment;
		tapMap((MapView) map.getView().findViewById(R.id.mapView), map.baiduMap, new LatLng(39.917, 116.404));
		// The tap at the item's position opens its popup, and the popup's shop row starts the shop
		// page.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ly_popup_shop));
		// The shop page is built from the intent the popup started, so it runs with whatever ids
		// that path supplies.
		FourSShopActivity shop = Robolectric.buildActivity(FourSShopActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		awaitCall(SHOP);
		return shop;
	}

	@Test
	public void shopRatingsOpenScoreTabsNamedForTestDriveThenBuyCarScores() throws Exception {
		// Both score replies are set in advance. The test-drive tab loads when the screen opens;
		// the buy-car tab loads only when tapped.
		server.reply(DRIVE_SCORES, ok("\"sum\":\"3\",\"avgScore\":\"5\",\"list\":[{\"uId\":\"u5\",\"name\":\"Zhao\",\"score\":\"5\"}]"));
		server.reply(BUY_SCORES, ok("\"sum\":\"9\",\"avgScore\":\"2\",\"list\":[]"));
		FourSShopActivity shop = openShopFromTheMap();
		tap(shop.findViewById(R.id.rl_look_evaluate));
		Intent scores = shadowOf(shop).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), scores.getComponent().getClassName());
		ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class, scores).setup().get();
		awaitCall(DRIVE_SCORES);
		assertEquals("s7", sent(DRIVE_SCORES, "sId"));
		assertEquals("试驾评分", text(activity, R.id.rb_left));
		assertEquals("购车评分", text(activity, R.id.rb_right));
		View driveTab = activity.findViewById(R.id.fl_container);
		// The container first holds the test-drive tab's view, whose count is that reply's sum, 3.
		assertEquals("3", ((TextView) driveTab.findViewById(R.id.tv_num)).getText().toString());

		tap(activity.findViewById(R.id.rb_right));
		awaitCall(BUY_SCORES);
		assertEquals("s7", sent(BUY_SCORES, "sId"));
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_container);
		// After the switch the container keeps both tab views: the first is hidden, and the second
		// shows the buy-car sum, 9.
		assertEquals(2, container.getChildCount());
		assertEquals(View.GONE, container.getChildAt(0).getVisibility());
		assertEquals("9", ((TextView) container.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
	}
}
