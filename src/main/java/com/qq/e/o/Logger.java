package com.qq.e.o;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag unless a tag is given.
 */
public class Logger {
    private static final String TAG = "ADSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warnWithTag(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void log(Throwable error) {
        error(error);
    }
}
