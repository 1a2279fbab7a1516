// Stand-in for the maker's unpublished base library: string checks and time/size formats.
package com.yunfan.base.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks and the text formats of dates, durations and speeds.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Only digits, at least one. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /** Seconds since 1970 as "yyyy-MM-dd". */
    public static String formatDate(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
    }

    /** Milliseconds as "mm:ss" (minutes not capped). */
    public static String formatDuration(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String formatLongDuration(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A wall-clock time as "HH:mm". */
    public static String formatClockTime(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(ms));
    }

    /** A past time relative to now, such as "5 minutes ago". */
    public static String formatTime(Context context, long ms) {
        return DateUtils.getRelativeTimeSpanString(context, ms).toString();
    }

    /** Bytes per second as "KB/s" or "MB/s". */
    public static String formatSpeed(int bytesPerSecond) {
        if (bytesPerSecond < 1024 * 1024) {
            return (bytesPerSecond / 1024) + "KB/s";
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /** Length with each character above U+00FF counted as two bytes (as in GBK). */
    public static int getByteLength(String s) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 0xFF ? 2 : 1;
        }
        return len;
    }

    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
