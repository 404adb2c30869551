/*
 * Shows toasts from text or from a string resource, short unless asked for long. Every overload
 * ends in the String and boolean form, and resource ids are resolved with the context first.
 */
package com.eldanex.commerce.lib.widget.utils;

import android.content.Context;
import android.widget.Toast;

import com.eldanex.commerce.R;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, false);
    }

    /** Shows the text, for long when isLong. */
    public static void showToast(Context context, String text, boolean isLong) {
        // makeText is called each time, so toasts shown in quick succession queue up rather than
        // replace each other.
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, boolean isLong) {
        // getString throws if the id is not a string resource.
        showToast(context, context.getString(resId), isLong);
    }

    /** Tells that no network is reachable. */
    public static void noNetwork(Context context) {
        showToast(context, R.string.network_unreachable);
    }
}
