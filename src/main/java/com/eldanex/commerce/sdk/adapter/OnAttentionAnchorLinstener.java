package com.eldanex.commerce.sdk.adapter;

/**
 * 关注/粉丝列表的回调
 */
public interface OnAttentionAnchorLinstener {

    /**
     * 点击列表项
     */
    void itemClick();

    /**
     * 关注(isOpen)或取消关注 uid
     */
    void checkedAnchor(boolean isOpen, long uid);
}
