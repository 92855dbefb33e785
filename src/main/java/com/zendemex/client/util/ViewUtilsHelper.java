package com.zendemex.client.util;

import java.util.List;

/**
 * StringChecks under the name some search screens use.
 */
public class ViewUtilsHelper extends StringChecks {

	public static boolean isEmptyList(List<?> data) {
		return isListEmpty(data);
	}
}
