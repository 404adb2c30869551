/*
 * Thin reads and writes of private SharedPreferences files named by the caller, plus a Wi-Fi check
 * through ConnectivityManager; nothing is cached between calls.
 */
package com.eldanex.commerce.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Values kept in named SharedPreferences files, and the kind of the current network. */
public class PreferencesUtils {

    public static String getSharePrefStr(Context context, String file, String key) {
        // A missing key reads as an empty string.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getSharePrefInt(Context context, String file, String key) {
        // A missing key reads as 0.
        return getSharePrefInt(context, file, key, 0);
    }

    public static int getSharePrefInt(Context context, String file, String key, int defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putSharePref(Context context, String file, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putSharePref(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False with no active network, with one not yet connected, or with any other network type
        // such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
