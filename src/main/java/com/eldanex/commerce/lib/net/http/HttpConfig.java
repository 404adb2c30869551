package com.eldanex.commerce.lib.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the app's HTTP requests. The system property {@value #API_BASE_PROPERTY} (for
 * example "http://127.0.0.1:8080") sends every http/https request to that base instead, keeping
 * path and query; without it the URLs go out as written.
 */
public class HttpConfig {

    public static final String API_BASE_PROPERTY = "commerce.api.base";

    public int getConnectTimeout() {
        return 15000;
    }

    public int getReadTimeout() {
        return 15000;
    }

    /** The base the requests are sent to instead of their own host, or null. */
    public String getApiBase() {
        String base = System.getProperty(API_BASE_PROPERTY);
        return base == null || base.trim().isEmpty() ? null : base.trim();
    }

    /** Params every request carries; a request's own param of the same name wins. */
    public Map<String, String> getCommonParams() {
        return new HashMap<String, String>();
    }

    /** The URL a request for the given URL goes to. */
    public String resolveUrl(String url) {
        String base = getApiBase();
        if (base == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String pathAndQuery = url.substring(url.indexOf("://") + 3 + getHost(url).length());
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (pathAndQuery.startsWith("/") ? "" : "/") + pathAndQuery;
    }

    /** The host a URL names ("" when it names none). */
    public static String getHost(String url) {
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return "";
        }
        String rest = url.substring(hostStart + 3);
        int end = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return rest.substring(0, end);
    }
}
