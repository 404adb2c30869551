/*
 * Gives shorter names to string and int reads and writes of named prefs files. Each call passes
 * the file name and key unchanged to the inherited PreferencesUtils method.
 */
package com.eldanex.modules.util;

import android.content.Context;

import com.eldanex.commerce.lib.utils.PreferencesUtils;

/** The modules framework's names for lib PreferencesUtils: the same named prefs files (e.g. "guagua"). */
public class SharedPrefs extends PreferencesUtils {

    public static String getString(Context context, String file, String key) {
        return getSharePrefStr(context, file, key);
    }

    /**
     * putString and putInt reach different putSharePref overloads, chosen by the value's static
     * type.
     */
    public static void putString(Context context, String file, String key, String value) {
        putSharePref(context, file, key, value);
    }

    public static int getInt(Context context, String file, String key) {
        return getSharePrefInt(context, file, key);
    }

    public static void putInt(Context context, String file, String key, int value) {
        putSharePref(context, file, key, value);
    }
}
