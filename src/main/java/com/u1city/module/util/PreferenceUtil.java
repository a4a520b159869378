/*
 * Stores a string in the private "u1city" shared preferences file.
 */
package com.u1city.module.util;

import android.content.Context;

/**
 * Keeps a value for later screens.
 */
public class PreferenceUtil {
    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously, so the value is stored when this returns; its result is
        // ignored.
        context.getSharedPreferences("u1city", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
