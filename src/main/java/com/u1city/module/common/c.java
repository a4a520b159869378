package com.u1city.module.common;

import android.util.Log;

/**
 * Log lines: a debug, c info, e error.
 */
public class c {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
