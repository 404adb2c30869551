package com.eldanex.commerce.lib.bean;

import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the reply beans. Reply envelope of the app's HTTP API (billing endpoints too):
 * <pre>{"state": 0, "message": "...", "content": {...}}</pre>
 * state 0 is success, any other value is the error code (200300 login expired, 200400 message
 * refused...). BaseRequest calls {@link #parse} with "content" (an empty object when absent) only
 * on success; the client itself uses code 2 for a network error, an HTTP status for a non-200
 * answer and 3 for a reply it cannot read. The bean is then posted on the event bus.
 */
public class BaseBean implements IResultParser<JSONObject>, Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private transient Object errorObject;
    private Object tag;

    /** Reads the reply's content; subclasses read their fields. */
    public void parse(JSONObject content) throws Exception {
    }

    @Override
    public void setResult(int code, String message, Object errorObject) {
        this.code = code;
        this.message = message;
        this.errorObject = errorObject;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCodeID() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** On failure: the reply JSON or the exception that stopped the request. */
    public Object getErrorObject() {
        return errorObject;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public String getString(JSONObject json, String key) {
        return ProtocolParser.getJsonStr(json, key);
    }

    public int getInt(JSONObject json, String key) {
        return ProtocolParser.getJsonInt(json, key);
    }

    public int getInt(JSONObject json, String key, int defaultValue) {
        return ProtocolParser.getJsonInt(json, key, defaultValue);
    }

    public long getLong(JSONObject json, String key) {
        return ProtocolParser.getJsonLong(json, key);
    }

    /** True for a JSON true or the string "true". */
    public boolean getBoolean(JSONObject json, String key) {
        return ProtocolParser.getJsonBoolean(json, key);
    }

    public JSONArray getArray(JSONObject json, String key) {
        return ProtocolParser.getArray(json, key);
    }

    public JSONObject getJSONObject(JSONObject json, String key) {
        return ProtocolParser.getJSONObject(json, key);
    }
}
