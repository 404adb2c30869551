package com.eldanex.commerce.util;

import com.eldanex.modules.app.GuaGuaApp;

import java.io.File;

/**
 * The app's cache folders, inside the app's private cache folder. GuaGuaApp.appContext is set in
 * attachBaseContext, so these work before Application.onCreate (the log folder is needed then).
 */
public class CacheDirUtils {

    public static File getCacheDir() {
        return GuaGuaApp.appContext.getCacheDir();
    }

    public static File getLogDir() {
        return dir(new File(getCacheDir(), "log"));
    }

    public static File getImageCacheDir() {
        return dir(new File(getCacheDir(), "images"));
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
