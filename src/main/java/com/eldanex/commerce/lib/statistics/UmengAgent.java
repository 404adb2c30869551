/*
 * Static pass-throughs to Umeng's MobclickAgent; each method hands its arguments on unchanged and
 * the class keeps no state.
 */
package com.eldanex.commerce.lib.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** The app's statistics calls, handed on to Umeng's MobclickAgent. */
public class UmengAgent {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Two overloads of one event: this one tags it with a single label, the next with key-value
     * attributes.
     */
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
