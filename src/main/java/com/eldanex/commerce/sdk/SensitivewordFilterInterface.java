/*
 * Host-supplied check for sensitive words in text, stored through
 * LiveSDKManager.setSensitivewordFilter.
 */
package com.eldanex.commerce.sdk;

/**
 * 敏感词检测接口
 */
public interface SensitivewordFilterInterface {
    boolean isContainSensitiveWord(String txt);
}
