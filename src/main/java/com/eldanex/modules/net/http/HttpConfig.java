package com.eldanex.modules.net.http;

import java.util.HashMap;
import java.util.Map;

/** HTTP settings of the modules' requests: lib's settings plus the params every module request carries. */
public class HttpConfig extends com.eldanex.commerce.lib.net.http.HttpConfig {

    public Map<String, String> getCommonParams() {
        return new HashMap<String, String>();
    }
}
