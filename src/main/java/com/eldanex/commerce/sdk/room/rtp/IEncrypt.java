package com.eldanex.commerce.sdk.room.rtp;

/**
 * Implementations receive the key string together with an integer mode.
 */
public interface IEncrypt {
	/**
	 * 设置加密秘钥
	 * @param key 秘钥字符串
	 */
	void SetEncryptKey(String key, int mode);
}
