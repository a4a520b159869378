/*
 * Wraps a parsed reply and reads its fields by key with the opt methods, so a missing key gives an
 * empty string or 0 instead of an exception.
 */
package com.u1city.module.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server response: {"Code": "000" on success, "Message", "Total", "Result": {...}}.
 */
public class HttpResult {
    private JSONObject response;

    public HttpResult(JSONObject response) {
        // A null reply becomes an empty object, so isSuccess is false and every getter gives its
        // empty value.
        this.response = response == null ? new JSONObject() : response;
    }

    /** true when the server carried the request out. */
    public boolean isSuccess() {
        return "000".equals(getCode());
    }

    public String getCode() {
        return response.optString("Code");
    }

    public String getMessage() {
        return response.optString("Message");
    }

    /** The result as JSON text. */
    public String getResult() {
        return response.optString("Result");
    }

    public JSONObject getResponse() {
        return response;
    }

    /** The total number of rows the result is a page of. */
    public int getTotal() {
        return response.optInt("Total");
    }

    public int getResultInt(String key) throws JSONException {
        // Parses the Result text again on each call and throws when Result is missing or is not an
        // object; for example, a Result of {"id":3} gives 3 for "id".
        return new JSONObject(getResult()).getInt(key);
    }

    public String getResultString(String key) throws JSONException {
        return new JSONObject(getResult()).getString(key);
    }

    public String getResponseString(String key) {
        return response.optString(key);
    }
}
