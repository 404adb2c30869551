package com.eldanex.commerce.net.api;

import org.json.JSONObject;

/** Reading reply JSON. */
public class JsonHelper {

    /** The value under the key as text, or the default when absent or null. */
    public static String getString(JSONObject json, String key, String defaultValue) {
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }
}
