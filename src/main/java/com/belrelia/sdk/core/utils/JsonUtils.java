/*
 * Converts JSON text into nested HashMaps and Lists. Both public methods parse with org.json.
 * toMap and toList then walk the tree and hand each value to toJava, which recurses into nested
 * objects and arrays, so the result holds no org.json containers. Parse errors reach the caller as
 * JSONException.
 */
package com.belrelia.sdk.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Turns JSON text into plain Java collections: objects become HashMaps, arrays ArrayLists, JSON
 * null becomes null and numbers, strings and booleans stay as org.json reads them.
 */
public class JsonUtils {

    /**
     * Reads a JSON array of objects, e.g. "[{"a":1}]"; throws if the text is not such an array.
     */
    public static ArrayList<HashMap<String, Object>> jsonToArrayList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, so "[1]" fails as a whole,
            // while "[]" gives an empty list.
            list.add(toMap(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads a JSON object, e.g. "{"firstName":"Ann"}"; throws if the text is not an object.
     */
    public static HashMap<String, Object> jsontoHashMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        // A HashMap keeps no key order, so the JSON order of the keys is lost.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toJava(array.get(i)));
        }
        return list;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSON null becomes a real null, so a key holding null stays in the map with a null value.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
