/*
 * Runs one HTTP exchange per get or post call: execute merges the common params into a copy of the
 * caller's params, hands the work to NetManager's pool and returns a number at once. On the pool
 * thread, request builds the URL through HttpConfig, sends the form and records the outcome on the
 * parser with setResult. The same thread then posts the parser on the event bus, so subscribers
 * see failures as well as successes.
 */
package com.eldanex.commerce.lib.net.http;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the app's API requests on a background thread, unwraps the reply envelope (see BaseBean)
 * into the parser and posts the parser on the event bus. GET sends the params in the query string,
 * POST as a form body, both URL-encoded in UTF-8.
 */
public class BaseRequest {

    private static final String TAG = "BaseRequest";
    /** Error code of a request that reached no server. */
    public static final int ERROR_NETWORK = 2;
    /** Error code of a reply that is no readable envelope. */
    public static final int ERROR_PARSE = 3;
    /**
     * User-facing texts sent as the message for network, non-200 and unreadable-reply failures; a
     * failed envelope keeps the server's own message instead.
     */
    public static final String networkError = "网络连接失败，请检查网络";
    public static final String serverError = "服务器繁忙，请稍后再试";
    public static final String parseError = "数据解析失败";

    /**
     * Shared by all instances, so request numbers are unique across the process and start at 1.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * Only used in the request log line, to tell which caller sent it; may be null.
     */
    private final String requestTag;

    public BaseRequest() {
        this(null);
    }

    public BaseRequest(String requestTag) {
        this.requestTag = requestTag;
    }

    /** Sends a GET request; returns the request's number. */
    protected int get(String url, Map<String, String> params, Map<String, String> headers, IResultParser<JSONObject> parser) {
        return execute("GET", url, params, headers, parser);
    }

    /** Sends a POST request; returns the request's number. */
    protected int post(String url, Map<String, String> params, Map<String, String> headers, IResultParser<JSONObject> parser) {
        return execute("POST", url, params, headers, parser);
    }

    private int execute(final String method, final String url, Map<String, String> params, final Map<String, String> headers,
                        final IResultParser<JSONObject> parser) {
        // Numbered on the caller's thread, so the id returned matches the one logged when the
        // request later runs.
        final int id = SEQUENCE.incrementAndGet();
        // Copied so the common params can be added without touching the caller's map; a
        // LinkedHashMap keeps the caller's order in the encoded form.
        final Map<String, String> form = params == null ? new HashMap<String, String>() : new LinkedHashMap<String, String>(params);
        for (Map.Entry<String, String> common : NetManager.getInstance().getHttpConfig().getCommonParams().entrySet()) {
            // A request's own value wins: with its own page=2 and a common page=1, page=2 is sent.
            if (!form.containsKey(common.getKey())) {
                form.put(common.getKey(), common.getValue());
            }
        }
        NetManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // request returns normally on each handled failure, so the post below runs after
                // success and failure alike; with no parser nothing is posted.
                request(id, method, url, form, headers, parser);
                if (parser != null) {
                    EventBusManager.getInstance().post(parser);
                }
            }
        });
        return id;
    }

    private void request(int id, String method, String url, Map<String, String> params, Map<String, String> headers,
                         IResultParser<JSONObject> parser) {
        HttpConfig config = NetManager.getInstance().getHttpConfig();
        String query = encode(params);
        String target = config.resolveUrl(url);
        // Only GET puts the params in the URL; a URL that already has a query gets them after '&'
        // instead of '?'.
        if ("GET".equals(method) && query.length() > 0) {
            target += (target.indexOf('?') < 0 ? "?" : "&") + query;
        }
        LogUtils.d(TAG, "request " + id + " (" + requestTag + ") " + method + " " + target);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            // Set only when HttpConfig sent the request to the API base, so that base receives the
            // host the given URL named.
            if (!target.equals(url)) {
                connection.setRequestProperty("X-Forwarded-Host", HttpConfig.getHost(url));
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // setDoOutput must come before getOutputStream; the encoded form is the body, empty
            // when there are no params.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(query.getBytes("UTF-8"));
                } finally {
                    CloseUtils.close(out);
                }
            }
            int status = connection.getResponseCode();
            // A non-200 status becomes the error code itself, e.g. 404 with errorObject "HTTP
            // 404", and the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                setResult(parser, status, serverError, "HTTP " + status);
                return;
            }
            String body = read(connection.getInputStream());
            LogUtils.d(TAG, "reply " + id + ": " + body);
            handleReply(body, parser);
        } catch (IOException e) {
            LogUtils.e(TAG, "request " + id + " failed: " + e);
            setResult(parser, ERROR_NETWORK, networkError, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Unwraps a reply envelope into the parser. */
    static void handleReply(String body, IResultParser<JSONObject> parser) {
        if (parser == null) {
            return;
        }
        JSONObject reply;
        try {
            reply = new JSONObject(body);
        } catch (JSONException e) {
            setResult(parser, ERROR_PARSE, parseError, e);
            return;
        }
        // A missing state counts as unreadable: {"message":"x"} gives code 3 with message x and
        // the whole reply as errorObject.
        int state = reply.optInt("state", ERROR_PARSE);
        String message = reply.optString("message", "");
        if (state != 0) {
            setResult(parser, state, message, reply);
            return;
        }
        // A missing or non-object content is parsed as an empty object, so parse never gets null
        // from here.
        JSONObject content = reply.optJSONObject("content");
        try {
            parser.parse(content == null ? new JSONObject() : content);
            // Marked successful only after parse returns; if parse throws, the parser ends with
            // ERROR_PARSE instead of 0.
            parser.setResult(0, message, null);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            setResult(parser, ERROR_PARSE, parseError, e);
        }
    }

    private static void setResult(IResultParser<JSONObject> parser, int code, String message, Object errorObject) {
        if (parser != null) {
            parser.setResult(code, message, errorObject);
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty one, and both sides are escaped: {a="1 2",
                // b=null} encodes to a=1+2&b=.
                String value = param.getValue() == null ? "" : param.getValue();
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The stream's content as UTF-8 text; the stream is closed. */
    public static String read(InputStream in) throws IOException {
        try {
            // All bytes are collected before decoding, so a UTF-8 character split across two reads
            // is still decoded whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            CloseUtils.close(in);
        }
    }

    /** Form params that also take int values. */
    public static class StringHashMap extends HashMap<String, String> {

        private static final long serialVersionUID = 1L;

        /**
         * Stores an int as its decimal text, e.g. put("page", 2) stores "2".
         */
        public String put(String key, int value) {
            return put(key, String.valueOf(value));
        }
    }
}
