package com.android.laidianyi.util;

import android.app.Activity;
import android.content.Context;

/**
 * The store the customer shops in. hasStoreChanged() tells once that it has changed, so the IM is set
 * up again.
 */
public class StoreUtil {
    private static boolean changed;

    public static boolean hasStoreChanged() {
        boolean result = changed;
        changed = false;
        return result;
    }

    public static void saveStoreId(Activity activity, int storeId) {
        int old = getStoreId(activity);
        changed = changed || (old != 0 && old != storeId);
        activity.getSharedPreferences("laidianyi", Context.MODE_PRIVATE).edit().putInt("storeId", storeId).commit();
    }

    public static int getStoreId(Activity activity) {
        return activity.getSharedPreferences("laidianyi", Context.MODE_PRIVATE).getInt("storeId", 0);
    }
}
