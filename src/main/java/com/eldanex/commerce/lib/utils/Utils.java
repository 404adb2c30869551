/*
 * Small static helpers the widgets and screens share, none of which keep state. They cover network
 * checks through the system ConnectivityManager, showing and hiding the soft keyboard, converting
 * dp to pixels, parsing numbers that fall back to -1, rescheduling a Handler message, and
 * measuring and cutting text. Every method reads the context or arguments it is given, with no
 * order of calls required.
 */
package com.eldanex.commerce.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class Utils {

    /**
     * Shared by the three network checks; it gives null when the connectivity service or an active
     * network is missing, which each check then reads as false.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Whether a network is up and connected. */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether a network is available. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isAvailable();
    }

    /** Whether the active network is a connected mobile (not Wi-Fi) one. */
    public static boolean isMobileNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A connected Wi-Fi network still gives false here, because only TYPE_MOBILE passes.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * A view with no window token, for example one not yet attached, leaves the keyboard as it is.
     */
    public static void hideSoftInput(View view, Context context) {
        if (view != null) {
            hideSoftInput(view.getWindowToken(), context);
        }
    }

    public static void hideSoftInput(IBinder windowToken, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's state, so if the keyboard is already showing,
            // this call hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15 dip at
        // density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen width in pixels. */
    public static int getWinWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The number, or -1 when the text is no int. */
    public static int parseStr2Int(String text) {
        try {
            // Surrounding spaces are trimmed first. A null, empty or out-of-range text throws, and
            // the catch turns that into -1.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The number, or -1 when the text is no long. */
    public static long parseStr2Long(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return -1L;
        }
    }

    public static void sendEmptyMsgDelayed(Handler handler, int what, long delayMillis) {
        // Removing pending messages first leaves at most one message of this what queued, and each
        // call restarts the delay from now.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /** Length in which an ASCII character counts 1 and any other character 2. */
    public static int calculateCharLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so "ab" plus one CJK character gives 1 + 1 + 2 = 4, and a
            // surrogate pair counts 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /** The text cut to maxLength characters, with "..." when it was longer. */
    public static String subStr(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // The result is maxLength + 3 characters long: ("abcdef", 4) gives "abcd...".
        return text.substring(0, maxLength) + "...";
    }

    public static boolean createDirs(File dir) {
        // True when the directory already exists or mkdirs creates it; a plain file at that path
        // gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
