/*
 * Holds the signed-in customer in one static field shared by every screen, refilled from
 * LocalStore by reload.
 */
package com.android.laidianyi.common;

import android.content.Context;

import com.android.laidianyi.model.CustomerModel;

/**
 * The signed-in customer, as LocalStore keeps it.
 */
public class Session {
    public static CustomerModel customer;

    /** Signed in, and with a guider. */
    public static boolean hasGuider() {
        return customer != null && customer.getGuideModel() != null;
    }

    /** Reads the signed-in customer again from what LocalStore keeps. */
    public static void reload(Context context) {
        customer = LocalStore.from(context).getCustomer();
    }

    public static String getCustomerId(Context context) {
        // A null customer is read again from storage on every call, so a sign-in saved elsewhere
        // is picked up here, and "0" stands for no customer.
        if (customer == null) {
            reload(context);
        }
        return customer == null ? "0" : String.valueOf(customer.getCustomerId());
    }
}
