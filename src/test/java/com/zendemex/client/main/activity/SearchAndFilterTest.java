/*
 * Robolectric tests of the home search screen and the filter screen. Outcomes are read from the
 * FilterConditionBean that FilterHolder holds and from the search history table through
 * MainHomeSearchDao. openSearch stubs the hot-brand request and waits for it before returning, so
 * each test sees a filled start page. history counts the rows among the ten newest whose text
 * matches exactly.
 */
package com.zendemex.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.main.bean.FilterConditionBean;
import com.zendemex.client.main.bean.MainSearchHistoryBean;
import com.zendemex.client.main.db.MainHomeSearchDao;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.widget.sortlist.SortModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import shop.map.FilterHolder;

/** The home search (its start page, the matches of a typed word) and the filter screen. */
public class SearchAndFilterTest extends MainTestCase {

    /** The filter that the search screens share with the buy-car tab. */
    private static FilterConditionBean filter() {
        return FilterHolder.getInstance().getCondition();
    }

    private MainHomeSearchActivity openSearch() throws Exception {
        // One hot brand, b1, so the grid holds that brand plus a trailing "more" cell.
        server.reply("/app/car/get9HotCart.do", ok("\"list\":[{\"cartId\":\"b1\",\"name\":\"Audi\"}]"));
        MainHomeSearchActivity search = Robolectric.buildActivity(MainHomeSearchActivity.class).setup().get();
        // Waits for the request so the grid is filled before callers index into it.
        awaitCall("/app/car/get9HotCart.do");
        return search;
    }

    /**
     * Reads up to 10 rows ordered by currentTimeMillis with the flag true, which the DAO test
     * shows is newest first. A count of 0 means the text was removed, and 1 means it was stored
     * once.
     */
    private static int history(String text) {
        int n = 0;
        for (MainSearchHistoryBean bean : MainHomeSearchDao.getInstance(SoftApplication.getInstance())
                .queryHistory("currentTimeMillis", 10, true)) {
            n += bean.searchHistory.equals(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theStartPageOffersHistoryWantedCarsAndHotBrands() throws Exception {
        // Time 1 makes this the oldest row, yet it is still row 0 because it is the only one.
        MainSearchHistoryBean old = new MainSearchHistoryBean();
        old.searchHistory = "BMW X5";
        old.currentTimeMillis = 1;
        MainHomeSearchDao.getInstance(SoftApplication.getInstance()).saveHistory(old);
        WantBuyCarBean wanted = new WantBuyCarBean();
        wanted.cartTypeName = "Audi A6";
        wanted.cartTypeId = "t6";
        wanted.type = "1";
        // The wanted-car list is placed on the logged-in user before the screen opens, so the
        // start page can show it.
        UserInfoBean user = login("u1");
        user.wantcar = Collections.singletonList(wanted);

        MainHomeSearchActivity search = openSearch();
        ListView historyList = (ListView) search.findViewById(R.id.lv_list);
        assertEquals("BMW X5", ((MainSearchHistoryBean) historyList.getAdapter().getItem(0)).searchHistory);
        GridView brands = (GridView) search.findViewById(R.id.xgridview);
        assertEquals(2, brands.getAdapter().getCount()); // the brand and "more"
        // Position 1 is the "more" cell after the single brand, and it opens the brand list.
        brands.performItemClick(null, 1, 0);
        assertEquals(CarBrandActivity.class.getName(), next(search));

        // a wanted model searches by its type id
        AdapterView<?> wantedList = (AdapterView<?>) search.findViewById(R.id.hlv_listview);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_want_buycar).getVisibility());
        // Picking a wanted model puts its type id in cartTypeIds, sets searchType "2" and carName,
        // closes the screen and stores the name once in history.
        wantedList.performItemClick(null, 0, 0);
        assertEquals("t6", filter().cartTypeIds);
        assertEquals("2", filter().searchType);
        assertEquals("Audi A6", filter().carName);
        assertTrue(search.isFinishing());
        assertEquals(1, history("Audi A6"));

        // a hot brand searches by its brand id; clearing the history empties it
        search = openSearch();
        ((GridView) search.findViewById(R.id.xgridview)).performItemClick(null, 0, 0);
        // Picking a brand puts its cartId in cartIds, sets searchType "1" and clears searchWord to
        // "".
        assertEquals("b1", filter().cartIds);
        assertEquals("1", filter().searchType);
        assertEquals("", filter().searchWord);
        // A fresh screen shows the stored history; tapping the empty action hides the history
        // block and deletes its rows, so "BMW X5" counts 0.
        search = openSearch();
        tap(search.findViewById(R.id.tv_homepage_empty));
        assertEquals(View.GONE, search.findViewById(R.id.ly_home_history).getVisibility());
        assertEquals(0, history("BMW X5"));
    }

    @Test
    public void aTypedWordListsMatchesAndAMatchBecomesTheSearch() throws Exception {
        MainHomeSearchActivity search = openSearch();
        // With an empty field, the title's right button only shows a toast.
        tap(search.findViewById(R.id.title_Right));
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        server.reply("/app/search/getCartTypeNameByWord.do", ok("\"list\":[{\"searchWord\":\"Audi A4\","
                + "\"resultId\":\"t4\",\"type\":\"2\"}]"));
        ((EditText) search.findViewById(R.id.et_home_search)).setText("A 4");
        // Typing alone triggers the match request, and the sent word has its space removed: "A 4"
        // becomes "A4".
        awaitCall("/app/search/getCartTypeNameByWord.do");
        assertEquals("{\"searchWord\":\"A4\"}", server.last("/app/search/getCartTypeNameByWord.do").form.get("info"));
        ListView matches = (ListView) search.findViewById(R.id.lv_data);
        assertEquals(1, matches.getAdapter().getCount());
        // Picking the match sets cartTypeIds to t4 and searchWord to the match's full text "Audi
        // A4".
        matches.performItemClick(null, 0, 0);
        assertEquals("t4", filter().cartTypeIds);
        assertEquals("Audi A4", filter().searchWord);
        assertTrue(search.isFinishing());
        // The history entry is stored without the space, as "AudiA4".
        assertEquals(1, history("AudiA4"));

        // the keyboard's search key searches the word itself and remembers it
        server.reply("/app/search/getCartTypeNameByWord.do", ok("\"list\":[]"));
        search = openSearch();
        EditText word = (EditText) search.findViewById(R.id.et_home_search);
        word.setText("Golf");
        // The keyboard's search action searches the typed word: searchType "0", and the earlier
        // match's cartTypeIds is cleared.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Golf", filter().searchWord);
        assertEquals("0", filter().searchType);
        assertEquals("", filter().cartTypeIds); // the match picked before is no longer the search
        assertTrue(search.isFinishing());
        assertEquals(1, history("Golf"));
    }

    @Test
    public void theFilterScreenSetsTypeAreaAndBrandUntilReset() throws Exception {
        // The city is set on the shared SoftApplication.city before the screen is built; the area
        // grid for it is expected to hold 4 cells.
        SoftApplication.city.city = "北京市";
        MainHomeScreenActivity screen = Robolectric.buildActivity(MainHomeScreenActivity.class).setup().get();
        GridView areas = (GridView) screen.findViewById(R.id.gridview);
        assertEquals(4, areas.getAdapter().getCount());
        // getView builds a fresh row; tapping its text view selects the area at position 2.
        tap(areas.getAdapter().getView(2, null, areas).findViewById(R.id.tv_area));
        assertEquals("朝阳区", filter().county);
        View recycled = areas.getAdapter().getView(0, null, areas); // a row view bound again for another area
        // Position 3 is bound into the view first built for position 0 and then tapped. A newly
        // built view for position 3 must show white text, so the selection follows the position
        // and not the view object.
        tap(areas.getAdapter().getView(3, recycled, areas).findViewById(R.id.tv_area));
        assertEquals(screen.getResources().getColor(R.color.mm_font_white),
                ((TextView) areas.getAdapter().getView(3, null, areas).findViewById(R.id.tv_area)).getCurrentTextColor());
        // The 4S type button sets type "1".
        tap(screen.findViewById(R.id.type_4s));
        assertEquals("1", filter().type);

        tap(screen.findViewById(R.id.car_brand_layout));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarBrandActivity.class.getName(), pick.getComponent().getClassName());
        SortModel brand = new SortModel();
        brand.id = "b1";
        brand.name = "Audi";
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", brand);
        // The picked brand comes back as a Serializable SortModel under "key", inside a Bundle
        // extra named "bundle".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
        assertEquals("Audi", ((TextView) screen.findViewById(R.id.car_name_text)).getText().toString());
        assertEquals("b1", filter().cartIds);
        assertEquals("1", filter().searchType);

        // Reset clears county, cartIds and the brand name and sets type back to "0".
        tap(screen.findViewById(R.id.title_right));
        assertEquals("", filter().county);
        assertEquals("", filter().cartIds);
        assertEquals("0", filter().type);
        assertEquals("", ((TextView) screen.findViewById(R.id.car_name_text)).getText().toString());

        // Confirm sets RESULT_OK, and after the reset its carName extra is empty.
        tap(screen.findViewById(R.id.confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("carName"));
    }
}
