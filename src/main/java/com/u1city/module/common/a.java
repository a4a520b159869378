package com.u1city.module.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server response: {"Code": "000" on success, "Message", "Total", "Result": {...}}.
 */
public class a {
    private JSONObject response;

    public a(JSONObject response) {
        this.response = response == null ? new JSONObject() : response;
    }

    /** true when the server carried the request out. */
    public boolean f() {
        return "000".equals(i());
    }

    public String i() {
        return response.optString("Code");
    }

    public String h() {
        return response.optString("Message");
    }

    /** The result as JSON text. */
    public String e() {
        return response.optString("Result");
    }

    public JSONObject d() {
        return response;
    }

    /** The total number of rows the result is a page of. */
    public int c() {
        return response.optInt("Total");
    }

    public int c(String key) throws JSONException {
        return new JSONObject(e()).getInt(key);
    }

    public String d(String key) throws JSONException {
        return new JSONObject(e()).getString(key);
    }

    public String a(String key) {
        return response.optString(key);
    }
}
