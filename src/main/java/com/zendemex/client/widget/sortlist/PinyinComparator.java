/*
 * Compares by rank first, then by plain string order of sortLetters within a rank. Items that are
 * not SortModel are read through a public sortLetters field by reflection. Null items, missing
 * fields and null values count as "#".
 */
package com.zendemex.client.widget.sortlist;

import java.util.Comparator;

/**
 * Orders items by their public sortLetters field: "@" first, "#" (no letter) last, letters A-Z in between.
 */
public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String a = lettersOf(o1);
		String b = lettersOf(o2);
		int rankA = rank(a), rankB = rank(b);
		// "@" against "B" gives 0 - 1, so "@" sorts first; "B" against "D" falls through to
		// compareTo.
		return rankA != rankB ? rankA - rankB : a.compareTo(b);
	}

	private static int rank(String letters) {
		return "@".equals(letters) ? 0 : "#".equals(letters) ? 2 : 1;
	}

	private static String lettersOf(Object item) {
		String letters = null;
		if (item instanceof SortModel) {
			letters = ((SortModel) item).sortLetters;
		} else if (item != null) {
			try {
				letters = (String) item.getClass().getField("sortLetters").get(item);
			} catch (Exception e) {
				letters = null;
			}
		}
		return letters == null ? "#" : letters;
	}
}
