package com.eldanex.commerce.sdk.event;

/**
 * 播放器状态事件: event is the player's status code, index the mic it belongs to.
 */
public class PlayerEvent {

    public int event;

    public int index;
}
