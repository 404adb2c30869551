package com.eldanex.commerce.sdk.ui.room;

/**
 * 活动banner (recharge, flower and gift prompts in the room), and the new-user mission state
 * that decides the apple-gift hints. Nothing in the app sets the mission state yet, so those
 * hints stay off.
 */
public class BannerModel {

    /** 活动图片 */
    public String imgUrl;

    /** Whether the prompt is on, and its text. */
    public boolean show;
    public String message;

    private static boolean doSendAppleMission;
    private static boolean newMissionQualify;
    private static boolean todayFirstEnterRoom;
    private static boolean taskFromNewMission;

    /** 是否执行送苹果任务 */
    public static boolean isDoSendAppleMission() {
        return doSendAppleMission;
    }

    /** 是否有新人任务资格 */
    public static boolean isNewMissionQualify() {
        return newMissionQualify;
    }

    /** 是否今日首次进入房间 */
    public static boolean isTodayFirstEnterRoom() {
        return todayFirstEnterRoom;
    }

    /** 是否从新人任务进入 */
    public static boolean isTaskFromNewMission() {
        return taskFromNewMission;
    }
}
