/*
 * Wraps one private preferences file, opened in the constructor, together with one editor kept for
 * the object's life. Puts gather in that editor and are written only when commit() runs,
 * synchronously. getBoolean reads the stored values, so it does not see puts that are not yet
 * committed.
 */
package com.eldanex.commerce.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; puts are kept until commit().
 */
public class SharedPrefUtil {

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;

    public SharedPrefUtil(Context context, String fileName) {
        mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
    }

    public boolean commit() {
        return mEditor.commit();
    }
}
