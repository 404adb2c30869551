/*
 * Nested payload classes for room-screen events, each storing its constructor arguments in public
 * mutable fields. Close, NetWorkError and SurfaceDestroy hold no data, so only their type signals
 * the event.
 */
package com.eldanex.commerce.sdk.event;

import com.eldanex.commerce.sdk.bean.Gift;

import java.util.ArrayList;

public class RoomEvent {

    /**
     * 底部bar点击事件
     */
    public static class BottomBarItemClick {

        public int viewId;
        public BottomBarItemClick(int viewId){
            this.viewId = viewId;
        }
    }

    /**
     * 设定送礼选中的礼物数量
     */
    public static class GiftNum {
        public String giftNum;
        public GiftNum(String giftNum){
            this.giftNum = giftNum;
        }
    }

    /**
     * 获取礼物执行完之后的礼物列表
     */
    public static class GiftFinished {
        /**
         * The constructor keeps the caller's list reference rather than a copy, so later changes
         * to that list show through this event.
         */
        public ArrayList<Gift> giftList;
        public GiftFinished(ArrayList<Gift> giftList){
            this.giftList = giftList;
        }
    }

    /**
     * 发送礼物
     */
    public static class SendGift {
        public long targetUserId;
        public Gift gift;
        public int number;
        public SendGift(long targetUserId, Gift gift, int number){
            this.targetUserId = targetUserId;
            this.gift = gift;
            this.number = number;
        }
    }

    public static class SoftInput {
        public boolean isOpen;
        public SoftInput(boolean isOpen){
            this.isOpen = isOpen;
        }
    }

    public static class Error {
        public int code;

        public Error(int code){
            this.code = code;
        }
    }

    public static class Close {
    }

    public static class NetWorkError {
    }

    public static class SurfaceDestroy {
    }
}
