/*
 * Maps JSON text to instances of the given class with one Gson per parser, whose default settings
 * match JSON keys to field names exactly.
 */
package com.u1city.module.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns JSON text into models.
 */
public class ModelParser<T> {
    private Gson gson = new Gson();

    public T parse(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** Blank or non-array text gives an empty list. */
    public List<T> parseList(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // Text that is not valid JSON is not caught here, so the parser's exception reaches the
        // caller.
        JsonElement array = jsonArray == null ? null : JsonParser.parseString(jsonArray);
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }
}
