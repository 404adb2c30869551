/*
 * Shows a toast from a text or from a string resource id; each call is passed straight to the
 * inherited showToast.
 */
package com.eldanex.modules.util;

import android.content.Context;

/** The modules framework's names for lib ToastUtils. */
public class ToastUtils extends com.eldanex.commerce.lib.widget.utils.ToastUtils {

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }
}
