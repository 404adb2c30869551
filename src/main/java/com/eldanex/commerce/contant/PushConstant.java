package com.eldanex.commerce.contant;

/**
 * Marker for push payload beans (see bean.PushModel).
 */
public interface PushConstant {
}
