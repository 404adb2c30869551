package com.eldanex.commerce.lib.widget.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.eldanex.commerce.contant.AppConstant;

import java.util.Locale;

/** Base of the app's Application: the one instance and the client facts sent with web and room requests. */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /** The platform id. */
    public static int OEMID = AppConstant.OEMID;
    /** The app's version name. */
    public static String version = "";
    /** The distribution channel: meta-data "UMENG_CHANNEL" of the manifest. */
    public static String channel = "";
    /** The device id (the system's ANDROID_ID). */
    public static String IMEI = "";
    public static String language = "";
    /** The active network's type name in lower case, or "none". */
    public static String netType = "none";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        language = Locale.getDefault().getLanguage();
        IMEI = String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                channel = String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the running package always knows itself
        }
    }
}
