/*
 * Shows toasts on the given context: free text in short or long form, plus two fixed short
 * messages for no network and for failed loading.
 */
package com.u1city.module.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtil {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** No network. */
    public static void showNoNetwork(Context context) {
        showShort(context, "网络不可用，请检查网络设置");
    }

    /** Loading failed. */
    public static void showLoadFailed(Context context) {
        // AddressJobsTest waits for exactly this text to detect a failed page load, so changing it
        // breaks that test.
        showShort(context, "加载失败，请稍后再试");
    }
}
