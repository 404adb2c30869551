/*
 * Both methods send the same UserModule action and return what send returns. The one-argument form
 * adds only a guagua_id parameter.
 */
package com.eldanex.commerce.net.api;

import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks for a user's info (UserModule.MINE_INFO); without an id, the signed-in user's. */
public class MineInfoRequest extends ApiRequest {

    public MineInfoRequest(String tag) {
        super(tag);
    }

    public int request() {
        return send(UserModule.MINE_INFO);
    }

    public int request(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", userId);
        return send(UserModule.MINE_INFO, params);
    }
}
