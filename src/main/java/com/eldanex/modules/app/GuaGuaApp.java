package com.eldanex.modules.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.modules.util.LogUtils;

/**
 * Application base of the modules framework: keeps the application context, calls onInit() once
 * the base is set up, and sends uncaught exceptions to reportError before the default handler.
 */
public class GuaGuaApp extends BaseApplication {

    /** The application context; set in attachBaseContext, so before onCreate runs. */
    public static Context appContext;
    /** The distribution channel (BaseApplication.channel, the manifest's "UMENG_CHANNEL"). */
    public static String channelId;

    /** 2 for a large screen or bigger, otherwise 1 (set by the application). */
    protected int screenType = 1;

    public static Context getContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                reportError(throwable);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
        onInit();
    }

    /** Set-up of the application's own parts; runs at the end of onCreate. */
    protected void onInit() {
        channelId = channel;
    }

    public void reportError(Throwable throwable) {
        LogUtils.error(throwable);
    }

    /** Called on android.net.conn.CONNECTIVITY_CHANGE: refreshes BaseApplication.netType. */
    public void onConnectivityChange() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        netType = info == null ? "none" : String.valueOf(info.getTypeName()).toLowerCase(Locale.US);
        LogUtils.info("GuaGuaApp", "network: " + netType);
    }

    /** Finishes every activity and ends the application's process. */
    public void exit() {
        ActivityStack.finishProgram();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
