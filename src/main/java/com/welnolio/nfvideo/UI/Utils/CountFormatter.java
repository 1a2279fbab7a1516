package com.welnolio.nfvideo.UI.Utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Texts shown in lists: counts, times and shortened titles. Times are the server's, in seconds
 * since 1970.
 */
public class CountFormatter {

    /** 999 as "999", 12345 as "12.3k". */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1fk", count / 1000f);
    }

    /** How long ago, such as "5 minutes ago". */
    public static String formatTime(long seconds) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000L).toString();
    }

    /** The date in thisYearPattern when it falls in the current year, else in pattern. */
    public static String formatDate(long seconds, String pattern, String thisYearPattern) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(seconds * 1000L);
        boolean thisYear = date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? thisYearPattern : pattern, Locale.US).format(date.getTime());
    }

    /** text cut to maxLength characters, with "…" when cut. */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "\u2026";
    }

    public static JSONArray toJsonArray(List<String> ids) {
        return new JSONArray(ids);
    }
}
