// Stand-in for the maker's unpublished base library: logging, passed to android.util.Log.
package com.yunfan.base.utils;

/**
 * Log calls of the base library, written to the Android log.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
