package com.zendemex.client.widget.sortlist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortListTest {

	/** Another bean with a public sortLetters field, as the brand groups have. */
	public static class LetterBean {
		public String sortLetters;

		LetterBean(String sortLetters) {
			this.sortLetters = sortLetters;
		}
	}

	@Test
	public void comparatorReadsSortLettersOfOtherBeans() {
		List<LetterBean> beans = new ArrayList<LetterBean>(Arrays.asList(new LetterBean("#"), new LetterBean("C"),
				new LetterBean("@"), new LetterBean("A")));
		Collections.sort(beans, new PinyinComparator());
		assertEquals("@", beans.get(0).sortLetters);
		assertEquals("A", beans.get(1).sortLetters);
		assertEquals("C", beans.get(2).sortLetters);
		assertEquals("#", beans.get(3).sortLetters);
	}
}
