/*
 * Stand-in for the chat SDK's DateUtils (com.hyphenate.util): a plain time stamp for lists,
 * the time alone for today and the date with it otherwise.
 */
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getTimestampString(Date date) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        return day.equals(today) ? time : day + " " + time;
    }
}
