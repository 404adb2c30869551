package com.eldanex.modules.net.http;

import com.eldanex.commerce.lib.net.http.NetManager;

/** Holds the modules' HTTP settings; they are also lib NetManager's, so every request of the app uses them. */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private HttpConfig httpConfig = new HttpConfig();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
        NetManager.getInstance().setHttpConfig(httpConfig);
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }
}
