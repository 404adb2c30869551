package com.eldanex.commerce.net.http;

import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.commerce.net.module.NoticeModule;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** Sends the push client id and the push settings of this device to the server. */
public class PushHelper extends ApiRequest {

    public PushHelper(String tag) {
        super(tag);
    }

    /** The push client id goes out as the device token, with the login type. */
    public void sendClientId(String clientId, int loginType) {
        new SystemRequest(tag).reportDeviceToken(clientId, loginType);
    }

    /** Each switch is "0" when on; from/to bound the quiet hours ("22:00", "8:00"). */
    public void sendPushSettings(String main, String sound, String vibrate, String notify, String from, String to) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("main", main);
        params.put("sound", sound);
        params.put("vibrate", vibrate);
        params.put("notify", notify);
        params.put("from", from);
        params.put("to", to);
        send(NoticeModule.PUSH_SETTINGS, params);
    }
}
