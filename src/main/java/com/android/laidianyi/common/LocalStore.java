/*
 * Wraps one private SharedPreferences file named "laidianyi". Signing in stores only the customer
 * id and the guider, the guider as Gson JSON. getCustomer rebuilds a CustomerModel from just those
 * two, so no other customer field survives a restart. The two home replies are stored as JSON text
 * and parsed back into a SparseArray indexed 0 and 1. Every write uses commit, which finishes
 * writing before it returns.
 */
package com.android.laidianyi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.GuideModel;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app keeps between starts: the signed-in customer with the guider, and the last two
 * home page replies for use without network.
 */
public class LocalStore {
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    private LocalStore(Context context) {
        preferences = context.getSharedPreferences("laidianyi", Context.MODE_PRIVATE);
    }

    public static LocalStore from(Context context) {
        // Each call makes a new wrapper, but all of them share the same preferences file, so a
        // write through one is seen by the others.
        return new LocalStore(context);
    }

    /** Signing in keeps the customer this way. */
    public void saveCustomer(CustomerModel customer) {
        preferences.edit().putInt("customerId", customer.getCustomerId()).commit();
        // The guider is saved even when it is null, and Gson then stores "null", which reads back
        // as a null guider.
        saveGuideModel(customer.getGuideModel());
    }

    public void saveGuideModel(GuideModel guideModel) {
        preferences.edit().putString("guideModel", gson.toJson(guideModel)).commit();
    }

    /** The signed-in customer, or null. */
    public CustomerModel getCustomer() {
        int customerId = preferences.getInt("customerId", 0);
        // The value 0 is reserved for the signed-out state.
        if (customerId == 0) {
            return null;
        }
        CustomerModel customer = new CustomerModel();
        customer.setCustomerId(customerId);
        customer.setGuideModel(gson.fromJson(preferences.getString("guideModel", null), GuideModel.class));
        return customer;
    }

    /** Keeps the home page's head and content replies; a null one is kept as none. */
    public void saveHomeCache(JSONObject customer, JSONObject customerInfo) {
        // SharedPreferences treats a null string as a removal, so a null reply clears the one
        // stored earlier.
        preferences.edit().putString("homeCustomer", customer == null ? null : customer.toString())
                .putString("homeCustomerInfo", customerInfo == null ? null : customerInfo.toString()).commit();
    }

    /** The kept home replies: 0 the head, 1 the content. */
    public SparseArray<JSONObject> getHomeCache() {
        SparseArray<JSONObject> cache = new SparseArray<JSONObject>();
        String[] keys = {"homeCustomer", "homeCustomerInfo"};
        for (int index = 0; index < keys.length; index++) {
            String text = preferences.getString(keys[index], null);
            try {
                // Missing text gives a null entry without any parsing.
                cache.put(index, text == null ? null : new JSONObject(text));
            } catch (JSONException e) {
                // Text that cannot be parsed also gives null, so callers must check both entries.
                cache.put(index, null);
            }
        }
        return cache;
    }
}
