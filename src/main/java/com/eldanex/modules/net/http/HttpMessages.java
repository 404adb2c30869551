package com.eldanex.modules.net.http;

/** Texts shown for failed requests; the application sets them from its string resources. */
public class HttpMessages {
    public static String networkError = "network error";
    public static String timeoutError = "timeout";
    public static String serverError = "server error";
    public static String parseError = "parse error";
}
