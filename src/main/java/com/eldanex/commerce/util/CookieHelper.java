package com.eldanex.commerce.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.modules.app.GuaGuaApp;

/** WebView cookies: accepting them, and giving a page's host the signed-in user's cookies. */
public class CookieHelper {

    public static void init() {
        CookieSyncManager.createInstance(GuaGuaApp.appContext);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** Sets the user's id and tokens (as the room web views send them) as cookies of the host. */
    public static void setCookie(Context context, String host) {
        CookieSyncManager.createInstance(context);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (UserManager.isLogin()) {
            manager.setCookie(host, "guagua_id=" + UserManager.getUserID());
            manager.setCookie(host, "authtoken=" + UserManager.getAuthToken());
            manager.setCookie(host, "meck=" + UserManager.getMeck());
            manager.setCookie(host, "guagua_authtoken=" + UserManager.getUser().guagua_authtoken);
        }
        manager.setCookie(host, "oemid=" + BaseApplication.OEMID);
        manager.setCookie(host, "version=" + BaseApplication.version);
        CookieSyncManager.getInstance().sync();
    }
}
