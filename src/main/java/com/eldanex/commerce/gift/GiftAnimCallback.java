package com.eldanex.commerce.gift;

/**
 * What a gift animation shows: who sent how many of which gift to whom.
 */
public class GiftAnimCallback {

	public String senderName;
	public String receiverName;
	public int count;
	public String giftName;
}
