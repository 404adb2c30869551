package com.eldanex.modules.util;

import android.content.Context;

/** Another name of the modules' ToastUtils. */
public class ToastUtil extends ToastUtils {

    public static void showText(Context context, String text) {
        show(context, text);
    }
}
