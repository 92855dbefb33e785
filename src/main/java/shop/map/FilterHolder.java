/*
 * Holds one process-wide FilterConditionBean behind a lazily created singleton. getInstance uses
 * double-checked locking on the volatile instance, so every caller reads and changes the same
 * condition object. That object starts with type "0", searchType "0" and first "1".
 */
package shop.map;

import com.zendemex.client.main.bean.FilterConditionBean;

public class FilterHolder {

	public static volatile FilterHolder instance = null;

	public static FilterHolder getInstance() {

		if (instance == null) {
			synchronized (FilterHolder.class) {
				if (instance == null) {
					instance = new FilterHolder();
				}
			}
		}
		return instance;
	}

	private FilterConditionBean condition;

	private FilterHolder() {
		condition = new FilterConditionBean();
		condition.type = "0";
		condition.searchType = "0";
		condition.first = "1";
	}

	public FilterConditionBean getCondition() {
		return condition;
	}
}
