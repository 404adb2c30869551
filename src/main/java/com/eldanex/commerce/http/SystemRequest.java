/*
 * Sends device-level system requests; each instance passes the request tag given to its
 * constructor on to BaseRequest. reportDeviceToken logs the token and posts it with a version type
 * through a StringHashMap.
 */
package com.eldanex.commerce.http;

import com.eldanex.commerce.bean.ReportDeviceToken;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.LogUtils;

public class SystemRequest extends BaseRequest implements ApiConstant {

    public static final String TAG = "SystemRequest";

    public SystemRequest(String requestTag) {
        super(requestTag);
    }


    public void requestControlInfo() {

    }


    public void reportDeviceToken(String token, int vertype) {
        LogUtils.i(TAG, "reportDeviceToken token = " + token);
        StringHashMap params = new StringHashMap();
        params.put("token", token);
        // vertype is put as an int, so this StringHashMap accepts a non-string value without an
        // explicit conversion here.
        params.put("vertype", vertype);
        post("http://live.m.livehost.example/system/reporttoken.do", params, null, new ReportDeviceToken());
    }

    public void returnVisitedpush(String push_id, String action_id, String param, String guagua_id, String actId) {
        StringHashMap params = new StringHashMap();
        params.put("params", param);
        params.put("push_id", push_id);
        params.put("action_id", action_id);
        params.put("guagua_id", guagua_id);
        params.put("act_id", actId);
    }


}
