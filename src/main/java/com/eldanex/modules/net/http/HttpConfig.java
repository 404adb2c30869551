package com.eldanex.modules.net.http;

/** HTTP settings of the modules' requests: lib's settings, with the params every request carries. */
public class HttpConfig extends com.eldanex.commerce.lib.net.http.HttpConfig {
}
