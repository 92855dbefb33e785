package com.zendemex.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mobile number checks and the code in a verification SMS.
 */
public class PhoneFormatUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	/** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return isMobileNumber(phone);
	}

	public static boolean isValidPhone(String phone) {
		return isMobileNumber(phone);
	}

	/** The first run of 4 to 6 digits in an SMS body, or null. */
	public static String extractVerificationCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher m = CODE.matcher(body);
		return m.find() ? m.group() : null;
	}
}
