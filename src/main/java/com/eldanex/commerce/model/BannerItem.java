package com.eldanex.commerce.model;

import android.Manifest;
import android.content.pm.PackageManager;

import com.eldanex.modules.app.GuaGuaApp;

/**
 * A banner (its picture: imageUrl), and the app-wide flags the other version kept with it: the
 * voice recording state of a room, whether a watched room session is active, the newbie mission
 * progress and the settings badge.
 */
public class BannerItem {

    public String imageUrl;

    /** Whether the logout button of the "mine" tab is shown. */
    public static boolean showLogout = true;

    private static boolean recording;
    private static boolean preparing;
    private static boolean active;
    private static boolean roomEntered;
    private static boolean giftSent;
    private static boolean anchorFollowed;
    private static int unclaimedCount;

    public static boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean value) {
        recording = value;
    }

    public static boolean isPreparing() {
        return preparing;
    }

    public static void setPreparing(boolean value) {
        preparing = value;
    }

    /** Whether the device has a microphone. */
    public static boolean isSupported() {
        return GuaGuaApp.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /** Whether the app may record audio. */
    public static boolean isEnabled() {
        return GuaGuaApp.appContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a room is being watched (its watch time counts). */
    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    /** Ends the room state: no recording and no watched room. */
    public static void reset() {
        recording = false;
        preparing = false;
        active = false;
    }

    /** Forgets the newbie-mission progress kept for a room visit. */
    public static void release() {
        roomEntered = false;
        giftSent = false;
        anchorFollowed = false;
    }

    public static void markRoomEntered() {
        roomEntered = true;
    }

    public static void markGiftSent() {
        giftSent = true;
    }

    public static void markAnchorFollowed() {
        anchorFollowed = true;
    }

    public static boolean isRoomEntered() {
        return roomEntered;
    }

    public static boolean isGiftSent() {
        return giftSent;
    }

    public static boolean isAnchorFollowed() {
        return anchorFollowed;
    }

    /** Number of finished missions whose reward is not claimed yet. */
    public static void setUnclaimedCount(int count) {
        unclaimedCount = count;
    }

    /** True when no mission reward waits, so the settings badge is not shown. */
    public static boolean isBadgeRead() {
        return unclaimedCount == 0;
    }
}
