/*
 * Go-live event types nested in one holder. Most carry no data, so a subscriber tells them apart
 * by class alone, while Manage carries the target user id and Start carries the live title.
 */
package com.eldanex.commerce.sdk.event;

/**
 * 开播相关事件
 */
public class LiveEvent {

    /**
     * 开播时网络异常
     */
    public static class LiveNetError {
    }

    /**
     * 管理用户(踢人/禁言)
     */
    public static class Manage {
        public long targetUid;
        public Manage(long targetUid){
            this.targetUid = targetUid;
        }
    }

    /**
     * 开播分享
     */
    public static class LiveShare {
    }

    /**
     * 取消开播
     */
    public static class LiveCancel {
    }

    /**
     * 开始直播
     */
    public static class Start {
        public String title;
        public Start(String title){
            this.title = title;
        }
    }
}
