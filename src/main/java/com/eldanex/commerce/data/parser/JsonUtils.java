package com.eldanex.commerce.data.parser;

import org.json.JSONObject;

/** Reading optional values of JSON messages. */
public class JsonUtils {

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    /** The value as text, or the default when the key is absent or null. */
    public static String optString(JSONObject json, String key, String defaultValue) {
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }
}
