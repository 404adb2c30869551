package com.eldanex.commerce;

import android.text.TextUtils;

import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.modules.app.GuaGuaApp;
import com.eldanex.modules.util.SharedPrefs;

/**
 * The live-room version's name for the application. The one application object is a
 * GuaGuaApplication, which extends this class, so casts to either type hold.
 */
public class LiveApplication extends GuaGuaApp {

    /** Whether the car-drift animation is on (set when a banner of game type 1 arrives). */
    public static boolean IS_CAR_DIRFT = false;

    public static LiveApplication getInstance() {
        return GuaGuaApplication.getInstance();
    }

    public void exitApp() {
        exit();
    }

    /**
     * Reports the push client id (written by GeXinMessageReceiver) with the login type, so the
     * server ties the device to the current user; nothing is sent before a client id is stored.
     */
    public void reportDeviceToken() {
        String clientId = SharedPrefs.getString(this, "guagua", "key_clientid");
        if (!TextUtils.isEmpty(clientId)) {
            int loginType = SharedPrefs.getInt(this, "guagua", "logintype");
            new SystemRequest(toString()).reportDeviceToken(clientId, loginType);
        }
    }
}
