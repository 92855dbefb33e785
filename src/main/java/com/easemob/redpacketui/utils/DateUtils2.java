package com.easemob.redpacketui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates of red packets: the server's "yyyy-MM-dd HH:mm:ss" shown as "MM-dd HH:mm".
 */
public class DateUtils2 {

    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(in.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
