package com.eldanex.commerce.lib.widget.utils;

import android.content.Context;

/** View helpers; the measures are those of lib.utils.Utils. */
public class Utils extends com.eldanex.commerce.lib.utils.Utils {

    public static int convertDpToPixel(Context context, int dp) {
        return dip2px(context, dp);
    }
}
