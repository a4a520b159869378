package com.android.laidianyi.util;

import android.app.Activity;
import android.content.Context;

/**
 * The store the customer shops in. a() tells once that it has changed, so the IM is set up again.
 */
public class n {
    private static boolean changed;

    public static boolean a() {
        boolean result = changed;
        changed = false;
        return result;
    }

    public static void a(Activity activity, int storeId) {
        int old = b(activity);
        changed = changed || (old != 0 && old != storeId);
        activity.getSharedPreferences("laidianyi", Context.MODE_PRIVATE).edit().putInt("storeId", storeId).commit();
    }

    public static int b(Activity activity) {
        return activity.getSharedPreferences("laidianyi", Context.MODE_PRIVATE).getInt("storeId", 0);
    }
}
