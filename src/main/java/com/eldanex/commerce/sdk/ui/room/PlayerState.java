package com.eldanex.commerce.sdk.ui.room;

/**
 * 播放器状态事件: the player of mic micIndex (of micType) changed to state.
 */
public class PlayerState {

    public int state;

    public int micType;

    public int micIndex;
}
