package com.eldanex.commerce.sdk.ui.sgift;

/**
 * 一次全屏礼物动画的数据
 */
public class GiftAnim {

	/** 送礼人 */
	public String sender;

	/** 收礼人 */
	public String receiver;

	/** 礼物id, selects the frame animation */
	public String goodsID;

	/** 动画资源路径 */
	public String resPath;
}
