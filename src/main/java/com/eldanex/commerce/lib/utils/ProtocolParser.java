/*
 * Reads typed values out of a JSONObject reply. Each getter first checks the object for null, then
 * calls the matching org.json opt method with a fixed fallback: null for arrays and objects, ""
 * for strings, 0, 0L or false for numbers and booleans, or an int the caller chooses.
 */
package com.eldanex.commerce.lib.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe readers of JSON replies: a missing object, key or JSON null gives the default. */
public class ProtocolParser {

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getJsonStr(JSONObject json, String key) {
        // The isNull test sends a key holding JSON null to "" before optString can turn that null
        // into text.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * Same as the three-argument form with 0 as the fallback.
     */
    public static int getJsonInt(JSONObject json, String key) {
        return getJsonInt(json, key, 0);
    }

    public static int getJsonInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getJsonLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }
}
