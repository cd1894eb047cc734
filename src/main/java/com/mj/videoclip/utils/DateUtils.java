package com.mj.videoclip.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text and spans.
 */
public class DateUtils {

    /**
     * Four-digit year and two-digit month and day, with the Chinese year, month and day marks
     * between them.
     */
    public static final String FORMAT_YMD2 = "yyyy年MM月dd日";

    /** Whole minutes from one date to the other, as text. */
    public static String gapMin(Date from, Date to) {
        // Integer division drops the remainder: 119 s gives "1". A `to` before `from` gives a
        // negative count.
        return String.valueOf((to.getTime() - from.getTime()) / 60000);
    }

    /** A time in seconds (text, as MediaStore gives it) in the pattern. */
    public static String timeStamp2Date(String seconds, String pattern) {
        // Empty or non-numeric text throws NumberFormatException. "1700" becomes 1,700,000 ms.
        return getTimeString(Long.parseLong(seconds.trim()) * 1000, pattern);
    }

    public static String getTimeString(long millis, String pattern) {
        // Makes a new SimpleDateFormat per call because an instance isn't thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
