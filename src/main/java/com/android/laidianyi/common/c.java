package com.android.laidianyi.common;

import android.content.Context;

import com.android.laidianyi.model.CustomerModel;

/**
 * The signed-in customer, as common.i keeps it.
 */
public class c {
    public static CustomerModel f;

    /** Signed in, and with a guider. */
    public static boolean f() {
        return f != null && f.getGuideModel() != null;
    }

    /** Reads the signed-in customer again from what common.i keeps. */
    public static void a(Context context) {
        f = i.a(context).b();
    }

    public static String b(Context context) {
        if (f == null) {
            a(context);
        }
        return f == null ? "0" : String.valueOf(f.getCustomerId());
    }
}
