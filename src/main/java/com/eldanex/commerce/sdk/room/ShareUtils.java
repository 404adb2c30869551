package com.eldanex.commerce.sdk.room;

/**
 * Preference file and keys that remember which share platforms were already used.
 */
public class ShareUtils {
	public static final String SHARE_TAG = "share_tag";
	/**
	 * Indexed by share platform: 0 WeChat, 1 WeChat Moments, 2 Weibo, 3 QQ, 4 QZone.
	 */
	public static final String[] shareTagArray = new String[] { "share_wechat", "share_wechat_moments",
			"share_weibo", "share_qq", "share_qzone" };
}
