/*
 * Passes each tag and message straight to android.util.Log at the matching level, so the output
 * appears in logcat under that tag.
 */
package com.u1city.module.common;

import android.util.Log;

/**
 * Log lines at debug, info and error level.
 */
public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
