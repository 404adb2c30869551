package com.eldanex.commerce.sdk.ui.room;

/**
 * 房间常量
 */
public interface Constants {
}
