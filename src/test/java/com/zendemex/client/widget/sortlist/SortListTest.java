package com.zendemex.client.widget.sortlist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/** The callers' rule: first pinyin letter upper-cased, "#" when it is no letter. */
	private static SortModel model(String name) {
		SortModel model = new SortModel();
		model.name = name;
		String first = CharacterParser.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
		model.sortLetters = first.matches("[A-Z]") ? first : "#";
		return model;
	}

	@Test
	public void chineseNamesSortAndGroupByFirstPinyinLetter() {
		assertEquals("beijing", CharacterParser.getInstance().getSelling("北京"));
		assertEquals("A4che", CharacterParser.getInstance().parse("A4车"));
		List<SortModel> models = new ArrayList<SortModel>(Arrays.asList(model("上海"), model("123"),
				model("北京"), model("沈阳"), model("阿尔山")));
		Collections.sort(models, new PinyinComparator());
		List<String> names = new ArrayList<String>();
		for (SortModel m : models)
			names.add(m.sortLetters + m.name);
		assertEquals(Arrays.asList("A阿尔山", "B北京", "S上海", "S沈阳", "#123"), names);

		SortedListAdapter adapter = new SortedListAdapter(RuntimeEnvironment.getApplication(), models);
		assertEquals(2, adapter.getPositionForSection('S'));
		assertEquals(-1, adapter.getPositionForSection('Z'));
		View firstS = ((ViewGroup) adapter.getView(2, null, null)).getChildAt(0);
		View secondS = ((ViewGroup) adapter.getView(3, null, null)).getChildAt(0);
		assertEquals(View.VISIBLE, firstS.getVisibility());
		assertEquals(View.GONE, secondS.getVisibility());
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
