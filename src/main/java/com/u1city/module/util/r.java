package com.u1city.module.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class r {
    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void b(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** No network. */
    public static void a(Context context) {
        a(context, "网络不可用，请检查网络设置");
    }

    /** Loading failed. */
    public static void b(Context context) {
        a(context, "加载失败，请稍后再试");
    }
}
