/*
 * Robolectric tests of MainHomeSearchDao on the app's SQLite store. setUp empties the table by
 * deleting what a 100-row query returns. The tests then save beans with given times and read them
 * back by currentTimeMillis in either order.
 */
package com.zendemex.client.main.db;

import static org.junit.Assert.assertEquals;

import com.zendemex.client.main.bean.MainSearchHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home search history, stored in SQLite through the xUtils replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeSearchDaoTest {

	private MainHomeSearchDao dao;

	@Before
	public void setUp() {
		dao = new MainHomeSearchDao(RuntimeEnvironment.getApplication());
		// Tests share the application database, so rows left by another test are removed first.
		dao.deleteHistory(dao.queryHistory("currentTimeMillis", 100, true));
	}

	private void save(String text, long time) {
		MainSearchHistoryBean bean = new MainSearchHistoryBean();
		bean.searchHistory = text;
		bean.currentTimeMillis = time;
		dao.saveHistory(bean);
	}

	private List<String> texts(List<MainSearchHistoryBean> beans) {
		List<String> texts = new ArrayList<String>();
		for (MainSearchHistoryBean bean : beans) {
			texts.add(bean.searchHistory);
		}
		return texts;
	}

	@Test
	public void keepsTheTenNewestAndReadsThemNewestFirst() {
		// Twelve saves with times 1000 to 1011; only the ten newest, s2 to s11, are expected to
		// remain.
		for (int i = 0; i < 12; i++) {
			save("s" + i, 1000 + i);
		}

		// true reads newest first, limited here to 3 rows.
		assertEquals("[s11, s10, s9]", texts(dao.queryHistory("currentTimeMillis", 3, true)).toString());
		List<MainSearchHistoryBean> all = dao.queryHistory("currentTimeMillis", 100, false);
		assertEquals(10, all.size());
		// false reads oldest first; s2 with time 1002 is the oldest kept, so s0 and s1 were
		// dropped.
		assertEquals("s2", all.get(0).searchHistory);
		assertEquals(1002L, all.get(0).currentTimeMillis);
	}

	@Test
	public void repeatingASearchMovesItToTheFrontOnce() {
		save("a", 1);
		save("b", 2);
		// Saving "a" again with time 3 must leave a single "a" row, now the newest.
		save("a", 3);

		assertEquals("[a, b]", texts(dao.queryHistory("currentTimeMillis", 10, true)).toString());
	}

	@Test
	public void deletedRowsAreGone() {
		save("a", 1);
		save("b", 2);

		// The oldest single row, "a", is deleted, and deleteHistory reports true.
		assertEquals(true, dao.deleteHistory(dao.queryHistory("currentTimeMillis", 1, false)));
		assertEquals("[b]", texts(dao.queryHistory("currentTimeMillis", 10, true)).toString());
	}
}
