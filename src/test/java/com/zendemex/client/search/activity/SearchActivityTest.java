/*
 * Robolectric tests cover the search screen against the stub server, opening it from the home
 * tab's search bar after the saved search words are emptied and the city is set. Typing sends a
 * suggestion request. Picking a suggestion, pressing the search button or tapping a saved word
 * fills the field, stores the word and sends a results request for car or shop mode, and result
 * rows open a car or shop screen. Saved words live in SearchHistoryDao, which keeps them across
 * screens, so openSearch clears it and the last test builds screens directly to read what was
 * stored.
 */
package com.zendemex.client.search.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.search.bean.SearchHistoryBean;
import com.zendemex.client.search.db.SearchHistoryDao;
import com.zendemex.client.shop.activity.CarDetailsActivity;
import com.zendemex.client.shop.activity.FourSShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search: suggestions while typing, car and shop results, and the saved search words. */
public class SearchActivityTest extends MainTestCase {

	private static final String SUGGEST_CARS = "/app/search/getCartTypeNameByWord.do";
	private static final String CAR_RESULTS = "/app/search/getCarResultByWord.do";
	private static final String SHOP_RESULTS = "/app/search/getMerchantResultByWord.do";

	/**
	 * Replaced in openSearch before each test; the saved-words test swaps it for screens built
	 * without an intent.
	 */
	private SearchActivity activity;

	@Before
	public void openSearch() throws Exception {
		SearchHistoryDao dao = SearchHistoryDao.getInstance(SoftApplication.getInstance());
		// Reads up to 100 saved words ordered by currentTimeMillis and removes them, so each test
		// begins with no history; if more than 100 were saved, the rest would stay.
		dao.removeHistories(dao.queryHistory("currentTimeMillis", 100, true));
		// Results requests are expected to carry this as cityNo.
		SoftApplication.city.cityNo = "110100";
		// The home tab's search bar opens it.
		MainActivity main = startMain();
		tap(main.findViewById(R.id.rl_search));
		// The screen is built from the intent the home tab started, so it gets whatever extras
		// that tap supplies.
		activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private String sent(String path, String key) {
		// Reads only the latest call to the path.
		return JSON.parseObject(server.last(path).form.get("info")).getString(key);
	}

	private List<String> history() {
		List<String> words = new ArrayList<String>();
		// Up to ten saved words, ordered by currentTimeMillis.
		for (SearchHistoryBean bean : SearchHistoryDao.getInstance(SoftApplication.getInstance())
				.queryHistory("currentTimeMillis", 10, true)) {
			words.add(bean.searchHistory);
		}
		return words;
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.et_search)).setText(text);
		// Idling the main looper runs the work the text change posted, so the suggestion request
		// is sent before the test waits for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void typedWordSuggestsCarsAndAPickedOneShowsResultsThatOpenACar() throws Exception {
		// Both replies are queued up front because picking a suggestion sends the results request
		// itself.
		server.reply(SUGGEST_CARS, ok("\"list\":[{\"searchWord\":\"Golf GTI\"},{\"searchWord\":\"Golf R\"}]"));
		server.reply(CAR_RESULTS, ok("\"list\":[{\"carspecialId\":\"cs1\",\"name\":\"Golf GTI\",\"bareCar\":\"20\","
				+ "\"shopName\":\"Star Motors\",\"address\":\"1 Ring Rd\"}]"));
		type("Go lf");
		awaitCall(SUGGEST_CARS);
		// "Go lf" is sent as "Golf": spaces are removed before the suggestion request.
		assertEquals("Golf", sent(SUGGEST_CARS, "searchWord"));
		ListView suggestions = (ListView) activity.findViewById(R.id.lv_data);
		assertEquals(2, suggestions.getAdapter().getCount());

		// A null view is enough for the click; position 0 is "Golf GTI".
		suggestions.performItemClick(null, 0, 0);
		awaitCall(CAR_RESULTS);
		assertEquals("Golf GTI", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
		// The word is saved with its space removed, as "GolfGTI", while the results request below
		// keeps "Golf GTI".
		assertEquals("[GolfGTI]", history().toString());
		assertEquals("Golf GTI", sent(CAR_RESULTS, "searchWord"));
		assertEquals("110100", sent(CAR_RESULTS, "cityNo"));
		assertEquals("1", sent(CAR_RESULTS, "pageIndex"));

		ListView results = (ListView) activity.findViewById(R.id.xlistview);
		// The first result row comes after any headers, so its position equals the header count.
		int row = results.getHeaderViewsCount();
		View carRow = results.getAdapter().getView(row, null, results);
		assertEquals("Star Motors", ((TextView) carRow.findViewById(R.id.tv_shop_name)).getText().toString());
		assertEquals("1 Ring Rd", ((TextView) carRow.findViewById(R.id.tv_shop_address)).getText().toString());
		results.performItemClick(null, row, row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The car's id travels under "carspecialId" in the "bundle" extra.
		assertEquals("cs1", next.getBundleExtra("bundle").getString("carspecialId"));
	}

	@Test
	public void shopSearchListsShopsThatOpenTheShopOrOneOfItsCars() throws Exception {
		server.reply(SHOP_RESULTS, ok("\"list\":[{\"sId\":\"s7\",\"shopName\":\"Star Motors\",\"saleNum\":\"8\","
				+ "\"cars\":[{\"carspecialId\":\"cs4\",\"carName\":\"Polo\",\"bareCar\":\"9\"}]}]"));
		tap(activity.findViewById(R.id.rl_search));
		// The title tap opens a popup; choosing its shop item switches the screen to shop mode,
		// which the changed label shows.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(popup.getContentView().findViewById(R.id.ly_house_search));
		assertEquals("搜店", ((TextView) activity.findViewById(R.id.search_carsearch_acticity)).getText().toString());

		// Both suggestion paths get an empty list; in shop mode, typing asks the merchant-name
		// path and sends the city.
		server.reply(SUGGEST_CARS, ok("\"list\":[]"));
		server.reply("/app/search/getMerchantNameByWord.do", ok("\"list\":[]"));
		type("Star");
		awaitCall("/app/search/getMerchantNameByWord.do");
		assertEquals("110100", sent("/app/search/getMerchantNameByWord.do", "cityNo"));
		// The title's right button runs the search on the typed word, here in shop mode, and
		// stores the word.
		tap(activity.findViewById(R.id.title_Right));
		awaitCall(SHOP_RESULTS);
		assertEquals("Star", sent(SHOP_RESULTS, "searchWord"));
		assertEquals("[Star]", history().toString());

		ListView results = (ListView) activity.findViewById(R.id.xlistview);
		int row = results.getHeaderViewsCount();
		View shopRow = results.getAdapter().getView(row, null, results);
		assertEquals("Star Motors", ((TextView) shopRow.findViewById(R.id.tv_name_shop)).getText().toString());
		// The first car image inside a shop row opens that car instead of the shop.
		tap(((ViewGroup) shopRow.findViewById(R.id.ll_buy_car_image)).getChildAt(0));
		Intent car = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
		assertEquals("cs4", car.getBundleExtra("bundle").getString("carspecialId"));

		// A click on the row itself opens the shop and stores its name, with the space removed, as
		// a second saved word.
		results.performItemClick(null, row, row);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(FourSShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s7", shop.getBundleExtra("bundle").getString("sId"));
		assertEquals("[Star, StarMotors]", history().toString());
	}

	@Test
	public void emptySearchAsksForAWordAndARefusedSuggestionShowsItsMessage() throws Exception {
		// Searching with an empty field shows a toast and stores nothing.
		tap(activity.findViewById(R.id.title_Right));
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", history().toString());

		// errCode 5 refuses the suggestions, and its msg becomes the toast.
		server.reply(SUGGEST_CARS, "{\"errCode\":5,\"msg\":\"word too short\"}");
		type("G");
		awaitCall(SUGGEST_CARS);
		assertEquals("word too short", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedWordsShowOnTheStartPageOpenResultsAndCanBeCleared() throws Exception {
		SearchHistoryBean saved = new SearchHistoryBean();
		saved.searchHistory = "Passat";
		saved.currentTimeMillis = 5;
		// The word is written straight into the DAO with a small timestamp; the screen built next
		// reads it on start.
		SearchHistoryDao.getInstance(SoftApplication.getInstance()).saveHistory(saved);
		server.reply(CAR_RESULTS, ok("\"list\":[]"));
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

		ListView words = (ListView) activity.findViewById(R.id.list_hop);
		assertEquals(1, words.getAdapter().getCount());
		// This view shows while there are saved words, and tapping it clears them all, as the end
		// of this test checks.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_homepage_empty).getVisibility());
		// Tapping a saved word runs a car search for it.
		words.performItemClick(null, 0, 0);
		awaitCall(CAR_RESULTS);
		assertEquals("Passat", sent(CAR_RESULTS, "searchWord"));

		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		tap(activity.findViewById(R.id.tv_homepage_empty));
		// After clearing, the history section is hidden and the DAO holds no words.
		assertEquals(View.GONE, activity.findViewById(R.id.ly_history).getVisibility());
		assertEquals("[]", history().toString());
	}
}
