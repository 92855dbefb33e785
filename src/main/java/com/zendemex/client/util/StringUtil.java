package com.zendemex.client.util;

/**
 * StringChecks under the name some screens and parsers use.
 */
public class StringUtil extends StringChecks {

	/** True for null, "" and whitespace only. */
	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}
}
