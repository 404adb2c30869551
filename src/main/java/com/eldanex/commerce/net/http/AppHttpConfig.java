/*
 * Supplies the parameters added to requests. The map is empty when nobody is signed in; otherwise
 * it holds the user's id and the web token read from shared preferences.
 */
package com.eldanex.commerce.net.http;

import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.modules.net.http.HttpConfig;

import java.util.HashMap;
import java.util.Map;

/** The app's HTTP settings: module requests carry the signed-in user's id and web token. */
public class AppHttpConfig extends HttpConfig {

    @Override
    public Map<String, String> getCommonParams() {
        // A new map on each call, so a caller can change it without affecting later requests.
        Map<String, String> params = new HashMap<String, String>();
        if (UserManager.isLogin()) {
            params.put("guagua_id", String.valueOf(UserManager.getUserID()));
            params.put("webToken", PreferencesUtils.getSharePrefStr(GuaGuaApplication.getInstance(), "jufan", "jufan_web_token"));
        }
        return params;
    }
}
