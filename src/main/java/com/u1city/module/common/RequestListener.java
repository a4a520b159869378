/*
 * Implements both Volley callbacks so one object can be passed to a request as both its listener
 * and its error listener. A reply goes to onSuccess and a failure goes to onFailure, which
 * subclasses define.
 */
package com.u1city.module.common;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Takes a request's JSON reply or its failure. The context is the screen the request belongs to.
 */
public abstract class RequestListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * May be null; StandardCallback passes null and finds its screen through the fragment instead.
     */
    private Context context;

    public RequestListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onResponse(JSONObject response) {
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure(error);
    }

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(VolleyError error);
}
