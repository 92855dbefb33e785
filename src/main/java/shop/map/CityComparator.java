/*
 * Orders CityBean items by sortLetters: "@" goes first, "#" goes last, and other values follow
 * String.compareTo. It is used raw, so every item must be a CityBean with a non-null sortLetters.
 */
package shop.map;

import com.zendemex.client.main.bean.CityBean;

import java.util.Comparator;

/**
 * 拼音比较器
 * 
 */
@SuppressWarnings("rawtypes")
public class CityComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareCity((CityBean) o1, (CityBean) o2);
	}

	public int compareCity(CityBean bean1, CityBean bean2) {
		if (bean1.sortLetters.equals(bean2.sortLetters)) {
			return 0;
		} else if (bean1.sortLetters.equals("@") || bean2.sortLetters.equals("#")) {
			return -1;
		} else if (bean1.sortLetters.equals("#") || bean2.sortLetters.equals("@")) {
			return 1;
		} else {
			return bean1.sortLetters.compareTo(bean2.sortLetters);
		}
	}
}
