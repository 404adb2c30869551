package com.eldanex.commerce.net.request;

import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks for the home promotions (banners and popups, HomeDataModule.BANNERS; the reply is also cached). */
public class BannerRequest extends ApiRequest {

    public BannerRequest(String tag) {
        super(tag);
    }

    public int request() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "index");
        return send(HomeDataModule.BANNERS, params);
    }

    public int send() {
        return request();
    }
}
