package com.selrenix.library.utils;

import android.util.Log;

/**
 * Log lines under the tag "KLog" unless a tag is given.
 */
public class KLog {

    private static final String TAG = "KLog";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
