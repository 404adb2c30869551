package com.eldanex.modules.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.eldanex.commerce.lib.utils.Utils;

/** The modules framework's screen, keyboard and network helpers; lib Utils' ones are inherited. */
public class ScreenUtils extends Utils {

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return getWinWidth(context);
    }

    /** Text length in which an ASCII character counts 1 and any other character 2. */
    public static int getTextLength(String text) {
        return calculateCharLength(text);
    }

    /** The Bluetooth adapter's state, or -1 when the device has no Bluetooth. */
    public static int getStatus(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? -1 : adapter.getState();
    }

    /** The number in the text, or -1 when it is none. */
    public static int parseInt(String text) {
        return parseStr2Int(text);
    }
}
