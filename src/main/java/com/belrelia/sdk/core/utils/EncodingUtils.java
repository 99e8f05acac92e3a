/*
 * Turns a flat JSONObject into a form-encoded string by encoding each key and value with
 * URLEncoder and joining the pairs with '&'.
 */
package com.belrelia.sdk.core.utils;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EncodingUtils {

    /**
     * Returns an empty string if encoding throws.
     */
    private static String urlEncode(String value){

        String encodedStr = "";
        try {
            // The value is form-encoded directly as UTF-8.
            encodedStr = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedStr;
    }

    /**
     * Pair order follows the object's key iteration, and {"a":"b c"} becomes "a=b+c". If reading
     * any value throws, the whole result is "" rather than a partial string.
     */
    public static String urlEncodedString(JSONObject object) {

        Iterator<String> keys = object.keys();
        List<String> entries = new ArrayList<String>();
        try {
            while( keys.hasNext() ){
                String key = keys.next();
                String value = object.getString(key);
                entries.add(String.format("%s=%s", urlEncode(key),  urlEncode(value)));
            }
            return TextUtils.join("&", entries);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
