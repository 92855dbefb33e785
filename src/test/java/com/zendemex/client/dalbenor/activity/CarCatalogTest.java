/*
 * Checks the car-picking screens for brand, series, type and colour against stubbed catalogue
 * replies, and what each one hands back as its result or next intent. Every screen is started
 * through intent(), which nests its extras under "bundle". The brand screen's mode is a
 * CarBrandEnum passed as an ordinal by enumKey. settle advances the main looper and draws the
 * window, so list layout and the series drawer's slide finish before rows are read. resultBundle
 * asserts that a screen finished with RESULT_OK and returns the bundle it sent back.
 */
package com.zendemex.client.dalbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.bean.CarBrandBean;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeColorBean;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.zenteren.activity.AddZenteRenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Choosing a car: brand, series, type and colour, each handed back the way its caller reads it. */
public class CarCatalogTest extends AppTestCase {

	/**
	 * Four brands out of order, Benz with num "3" and one name starting with a digit, so the
	 * letter grouping, the order inside a group and the count badge all get checked.
	 */
	private static final String BRANDS = "\"list\":[{\"cartId\":\"b1\",\"name\":\"Benz\",\"num\":\"3\"},"
			+ "{\"cartId\":\"a1\",\"name\":\"Audi\"},{\"cartId\":\"b2\",\"name\":\"BMW\"},{\"cartId\":\"x\",\"name\":\"4x4\"}]";
	/**
	 * One series "A-Class" with two types, and only A200 has a minprice, so the no-quote marker
	 * should show on A180 and not on A200.
	 */
	private static final String MODELS = "\"list\":[{\"id\":\"s1\",\"name\":\"A-Class\",\"carttype\":["
			+ "{\"cartTypeId\":\"t1\",\"carModel\":\"A180\"},{\"cartTypeId\":\"t2\",\"carModel\":\"A200\",\"minprice\":\"12\"}]}]";

	/** The intent IntentHelper builds: the extras nested under "bundle". */
	private static Intent intent(Class<?> target, Bundle bundle) {
		return new Intent(SoftApplication.getInstance(), target).putExtra("bundle", bundle);
	}

	private static Bundle enumKey(CarBrandEnum value) {
		Bundle bundle = new Bundle();
		// The mode travels as an ordinal, so it matches on both sides only as long as CarBrandEnum
		// keeps its order.
		bundle.putInt("enumkey", value.ordinal());
		return bundle;
	}

	/** Lets frames pass and draws the window, so layouts and the drawer's slide (run from draw) end. */
	public static void settle(Activity activity) {
		// A 480x800 bitmap gives draw a window-sized canvas; four rounds of 400 ms idling plus a
		// draw give animations begun in layout or draw time to run out.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
	}

	private static Bundle resultBundle(Activity activity) {
		// Fails unless the screen is finishing with RESULT_OK, and only then returns the bundle
		// nested under "bundle".
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getBundleExtra("bundle");
	}

	@Test
	public void brandThenSeriesIsHandedBack() throws Exception {
		// Both replies are queued up front, but the series request is only sent once a brand is
		// tapped.
		server.reply("/app/car/getAllCart.do", ok(BRANDS)).reply("/app/car/getCartType.do", ok(MODELS));
		CarBrandActivity activity = Robolectric.buildActivity(CarBrandActivity.class,
				intent(CarBrandActivity.class, enumKey(CarBrandEnum.RETURN_RESULT_ALL))).setup().get();
		awaitCall("/app/car/getAllCart.do");

		// Letter groups A, B, # in order: the sort puts "#" (no letter) after the letters; B holds
		// Benz then BMW as the server sent them.
		ExpandableListView brands = (ExpandableListView) activity.findViewById(R.id.phel_car_brand);
		assertEquals(3, brands.getExpandableListAdapter().getGroupCount());
		assertEquals("A", ((CarBrandBean) brands.getExpandableListAdapter().getGroup(0)).sortLetters);
		assertEquals("#", ((CarBrandBean) brands.getExpandableListAdapter().getGroup(2)).sortLetters);
		assertEquals("Benz", ((CarBrandListBean) brands.getExpandableListAdapter().getChild(1, 0)).name);
		assertEquals("4x4", ((CarBrandListBean) brands.getExpandableListAdapter().getChild(2, 0)).name);

		// Tap BMW: group A (0), Audi (1), group B (2), Benz (3), BMW (4).
		brands.performItemClick(null, 4, 4);
		awaitCall("/app/car/getCartType.do");
		// Lets the series drawer finish sliding in before its header and list are read.
		settle(activity);
		// The tapped brand's cartId, "b2" for BMW, is sent inside the JSON held by the "info" form
		// field.
		assertEquals("b2", JSON.parseObject(server.last("/app/car/getCartType.do").form.get("info")).getString("cartId"));
		assertEquals(activity.getString(R.string.all_models), ((TextView) activity.findViewById(R.id.tv_all)).getText().toString());

		// Series rows: title, A180, A200; tap A200.
		ListView series = (ListView) activity.findViewById(R.id.pslv_list);
		// A series title row followed by one row per type, so A180 is at 1 and A200 at 2.
		assertEquals(3, series.getAdapter().getCount());
		// "no quote" shows only where there is no price
		assertEquals(View.VISIBLE, series.getAdapter().getView(1, null, series).findViewById(R.id.ll_favorable_price_empty).getVisibility());
		assertEquals(View.GONE, series.getAdapter().getView(2, null, series).findViewById(R.id.ll_favorable_price_empty).getVisibility());
		series.performItemClick(null, 0, 0); // the title row picks nothing
		assertTrue(!activity.isFinishing());
		series.performItemClick(null, 2, 2);
		// The picked type is handed back as a CarModelsContentBean under "key".
		assertEquals("t2", ((CarModelsContentBean) resultBundle(activity).getSerializable("key")).cartTypeId);
	}

	/**
	 * In the show-all mode the all-brands row is visible. Tapped before any brand is opened it
	 * returns a bean with no cartId, and tapped after a brand is opened it returns that brand.
	 */
	@Test
	public void allBrandRowReturnsAnEmptyBrandThenTheOpenBrand() throws Exception {
		server.reply("/app/car/getAllCart.do", ok(BRANDS)).reply("/app/car/getCartType.do", ok(MODELS));
		CarBrandActivity activity = Robolectric.buildActivity(CarBrandActivity.class,
				intent(CarBrandActivity.class, enumKey(CarBrandEnum.RETURN_RESULT_ALL_SHOW))).setup().get();
		awaitCall("/app/car/getAllCart.do");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_all_brand).getVisibility());
		tap(activity.findViewById(R.id.rl_all_brand));
		assertNull(((CarBrandListBean) resultBundle(activity).getSerializable("key")).cartId);

		CarBrandActivity second = Robolectric.buildActivity(CarBrandActivity.class,
				intent(CarBrandActivity.class, enumKey(CarBrandEnum.RETURN_RESULT_ALL_SHOW))).setup().get();
		// Once the list loads, flat position 1 (Audi, the first child under group A) is opened, so
		// the all-brands row then returns "a1".
		awaitCall("/app/car/getAllCart.do");
		((ExpandableListView) second.findViewById(R.id.phel_car_brand)).performItemClick(null, 1, 1);
		awaitCall("/app/car/getCartType.do");
		settle(second);
		tap(second.findViewById(R.id.rl_all_brand));
		assertEquals("a1", ((CarBrandListBean) resultBundle(second).getSerializable("key")).cartId);
	}

	@Test
	public void cityBrandsShowCountsOpenTheTypesAndShowAServerRefusal() throws Exception {
		// City mode sends the current city's number, so the shared SoftApplication.city is given
		// one first.
		SoftApplication.city.cityNo = "110100";
		// City mode asks getCart.do for brands where the other modes use getAllCart.do.
		server.reply("/app/car/getCart.do", ok(BRANDS)).reply("/app/car/getCartType.do", ok(MODELS));
		CarBrandActivity activity = Robolectric.buildActivity(CarBrandActivity.class,
				intent(CarBrandActivity.class, enumKey(CarBrandEnum.CAR_TYPE_CITY))).setup().get();
		awaitCall("/app/car/getCart.do");
		assertEquals("110100", JSON.parseObject(server.last("/app/car/getCart.do").form.get("info")).getString("cityNo"));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_all_brand).getVisibility());
		ExpandableListView brands = (ExpandableListView) activity.findViewById(R.id.phel_car_brand);
		// Child 0 of group B is Benz, whose row shows the count badge holding the server's num
		// "3".
		View benz = brands.getExpandableListAdapter().getChildView(1, 0, false, null, brands);
		assertEquals(View.VISIBLE, benz.findViewById(R.id.ll_num).getVisibility());
		assertEquals("3", ((TextView) benz.findViewById(R.id.tv_num)).getText().toString());
		// Flat position 3 is Benz: group A, Audi, group B, then Benz.
		brands.performItemClick(null, 3, 3);
		awaitCall("/app/car/getCartType.do");
		((ListView) activity.findViewById(R.id.pslv_list)).performItemClick(null, 1, 1);
		// In city mode picking row 1 (A180) starts the type screen with type 0 and the picked
		// model under "key", instead of returning a result.
		Intent types = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarTypeActivity.class.getName(), types.getComponent().getClassName());
		assertEquals(0, types.getBundleExtra("bundle").getInt("type"));
		assertEquals("t1", ((CarModelsContentBean) types.getBundleExtra("bundle").getSerializable("key")).cartTypeId);

		// A non-zero errCode toasts the server's msg and hides the loading view.
		server.reply("/app/car/getCart.do", "{\"errCode\":3,\"msg\":\"no brands here\"}");
		CarBrandActivity refused = Robolectric.buildActivity(CarBrandActivity.class,
				intent(CarBrandActivity.class, enumKey(CarBrandEnum.CAR_TYPE_CITY))).setup().get();
		await(() -> "no brands here".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, refused.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void seriesOfAHotBrandIsHandedBack() throws Exception {
		// The series screen takes a bare cartId in its bundle and asks for that brand's types.
		server.reply("/app/car/getCartType.do", ok(MODELS));
		Bundle bundle = new Bundle();
		bundle.putString("cartId", "b1");
		CarModelsActivity activity = Robolectric.buildActivity(CarModelsActivity.class,
				intent(CarModelsActivity.class, bundle)).setup().get();
		awaitCall("/app/car/getCartType.do");
		assertEquals("b1", JSON.parseObject(server.last("/app/car/getCartType.do").form.get("info")).getString("cartId"));
		ListView list = (ListView) activity.findViewById(R.id.pslv_list);
		list.performItemClick(null, 0, 0); // the title row returns nothing
		assertTrue(!activity.isFinishing());
		list.performItemClick(null, 1, 1);
		assertEquals("A180", ((CarModelsContentBean) resultBundle(activity).getSerializable("key")).carModel);
	}

	@Test
	public void typeIsHandedBackWhenTheCallerWaits() throws Exception {
		// One volume "1.6L" holding two trims, Comfort with gearboxType "0" and Sport with "1",
		// plus a top-level num "5" that comes back with the pick.
		server.reply("/app/car/getCartCar.do", ok("\"num\":\"5\",\"list\":[{\"volume\":\"1.6L\",\"list\":["
				+ "{\"cartCarId\":\"c1\",\"modelYear\":\"2016\",\"content\":\"Comfort\",\"gearboxType\":\"0\"},"
				+ "{\"cartCarId\":\"c2\",\"modelYear\":\"2016\",\"content\":\"Sport\",\"gearboxType\":\"1\"}]}]"));
		CarModelsContentBean model = new CarModelsContentBean();
		model.cartTypeId = "t1";
		Bundle bundle = new Bundle();
		bundle.putSerializable("key", model);
		// With type 1 the screen returns its pick; the next test passes no type and a pick opens
		// the price comparison instead.
		bundle.putInt("type", 1);
		CarTypeActivity activity = Robolectric.buildActivity(CarTypeActivity.class,
				intent(CarTypeActivity.class, bundle)).setup().get();
		awaitCall("/app/car/getCartCar.do");
		settle(activity);
		assertEquals("t1", JSON.parseObject(server.last("/app/car/getCartCar.do").form.get("info")).getString("cartTypeId"));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Each volume becomes a ViewPager page titled with it.
		assertEquals("1.6L", pager.getAdapter().getPageTitle(0));
		// The list is looked up inside the pager, which gives the list on the page now shown.
		ListView list = (ListView) pager.findViewById(R.id.pslv_list);
		// year title, Comfort, Sport
		assertEquals(3, list.getAdapter().getCount());
		View sport = list.getAdapter().getView(2, null, list);
		assertEquals(activity.getString(R.string.manual_gear),
				((TextView) sport.findViewById(R.id.tv_gearboxType)).getText().toString());
		list.performItemClick(null, 2, 2);
		// The result carries the picked trim under "key" and the reply's num under "num".
		Bundle result = resultBundle(activity);
		assertEquals("c2", ((CarTypeContentBean) result.getSerializable("key")).cartCarId);
		assertEquals("5", result.getString("num"));
	}

	@Test
	public void typeOpensThePriceComparisonWhenBrowsing() throws Exception {
		server.reply("/app/car/getCartCar.do", ok("\"list\":[{\"volume\":\"2.0T\",\"list\":["
				+ "{\"cartCarId\":\"c9\",\"modelYear\":\"2017\",\"content\":\"Top\"}]}]"));
		Bundle bundle = new Bundle();
		// An empty model bean and no type extra make the screen browse rather than return a
		// result.
		bundle.putSerializable("key", new CarModelsContentBean());
		CarTypeActivity activity = Robolectric.buildActivity(CarTypeActivity.class,
				intent(CarTypeActivity.class, bundle)).setup().get();
		awaitCall("/app/car/getCartCar.do");
		settle(activity);
		ListView list = (ListView) activity.findViewById(R.id.viewpager).findViewById(R.id.pslv_list);
		// Row 0 is the year title, so row 1 is the only trim, c9.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddZenteRenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c9", ((CarTypeContentBean) next.getBundleExtra("bundle").getSerializable("key")).cartCarId);
	}

	@Test
	public void colourIsHandedBack() {
		// The colours come from the caller as a parcelable list, so no reply is queued for this
		// screen.
		ArrayList<CarTypeColorBean> colours = new ArrayList<CarTypeColorBean>();
		for (String name : new String[] { "White", "Black" }) {
			CarTypeColorBean colour = new CarTypeColorBean();
			colour.color = name;
			colours.add(colour);
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("carTypeColorBeans", colours);
		CarTypeColorActivity activity = Robolectric.buildActivity(CarTypeColorActivity.class,
				intent(CarTypeColorActivity.class, bundle)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is "Black", which is handed back as a plain string under "carcolor".
		list.performItemClick(null, 1, 1);
		assertEquals("Black", resultBundle(activity).getString("carcolor"));
	}
}
