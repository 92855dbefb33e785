package com.zendemex.client.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the server's "yyyy-MM-dd HH:mm:ss" times and formats them for display.
 */
public class DateUtil {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** How long a test drive order waits to be taken. */
	private static final long ORDER_WAIT_MILLIS = 30 * 60 * 1000L;
	/** Notices closer than this share one time header. */
	private static final long CLOSE_MILLIS = 5 * 60 * 1000L;

	/** The server's time format; used on the main thread only (SimpleDateFormat isn't thread-safe). */
	public static final SimpleDateFormat dateTimeFormat = format(SERVER_FORMAT);

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** Millis of a "yyyy-MM-dd HH:mm:ss" time (or its date part alone); 0 when it can't be read. */
	public static long parseToMillis(String time) {
		if (StringChecks.isEmpty(time)) {
			return 0;
		}
		String t = time.trim();
		try {
			return format(t.length() <= 10 ? "yyyy-MM-dd" : SERVER_FORMAT).parse(t).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long getMillisecondsFromString(String time) {
		return parseToMillis(time);
	}

	/** The current time as yyyyMMddHHmmss. */
	public static String formatNow() {
		return format("yyyyMMddHHmmss").format(new Date());
	}

	private static String reformat(String time, String pattern) {
		long millis = parseToMillis(time);
		return millis == 0 ? (time == null ? "" : time) : format(pattern).format(new Date(millis));
	}

	/** The date part as yyyy-MM-dd. */
	public static String normalizeDate(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	public static String formatDateOnly(String time) {
		return normalizeDate(time);
	}

	/** yyyy/MM/dd HH:mm */
	public static String formatToSlashMinute(String time) {
		return reformat(time, "yyyy/MM/dd HH:mm");
	}

	/** "mm:ss" left of the 30 minutes an order waits from createTime, "00:00" once it is over. */
	public static String remainingTime(String createTime, Date now) {
		long left = parseToMillis(createTime) + ORDER_WAIT_MILLIS - (now == null ? System.currentTimeMillis() : now.getTime());
		if (left <= 0) {
			return "00:00";
		}
		long seconds = left / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** True when the two times are less than five minutes apart. */
	public static boolean isCloseTo(long millis, long otherMillis) {
		return Math.abs(millis - otherMillis) < CLOSE_MILLIS;
	}

	/** HH:mm for today, 昨天 HH:mm for yesterday, else yyyy-MM-dd HH:mm. */
	public static String formatRelativeTime(Date date) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		long t = date.getTime();
		if (t >= start) {
			return format("HH:mm").format(date);
		}
		if (t >= start - 24 * 60 * 60 * 1000L) {
			return "昨天 " + format("HH:mm").format(date);
		}
		return format("yyyy-MM-dd HH:mm").format(date);
	}
}
