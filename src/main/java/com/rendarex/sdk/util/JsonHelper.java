/*
 * Reads a named field of a Gson JsonObject as String or Integer, returning null when the field is
 * absent or JSON null; other values go through Gson's getAsString or getAsInt, which throw when
 * the value can't convert.
 */
package com.rendarex.sdk.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class JsonHelper {
    public static String getString(JsonObject object, String name) {
        JsonElement field = object.get(name);
        if (field == null || field instanceof JsonNull) {
            return null;
        }
        return field.getAsString();
    }

    public static Integer getInteger(JsonObject object, String name) {
        JsonElement field = object.get(name);
        if (field == null || field instanceof JsonNull) {
            return null;
        }
        return field.getAsInt();
    }
}
