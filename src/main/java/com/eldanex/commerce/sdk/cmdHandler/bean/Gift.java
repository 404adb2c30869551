/*
 * Serializable data holder for one gift: its identity, price, counts, type, image and animation
 * sources, and display flags, with no behaviour of its own.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

public class Gift implements Serializable {

	private static final long serialVersionUID = 1l;
	public static final int TYPE_MAX_COUNT = 6;

	public String giftId;
	public String name;
	public int giftPrice;
	public String unit;
	public int typeId;
	public int giftNum;
	public String typeName;
	public String giftSrc;
	/**
	 * Defaults to 0, which differs from the value 1 of the PACKAGE_GIFT constant declared just
	 * below.
	 */
	public int giftType = 0;
	public static final int PACKAGE_GIFT = 1;
	public int isSuper;
	public String baseGoodId;
	public int greateGiftAnimalEnable;
	public String giftViewSrc;
	public String giftVersion;
	public String greatGiftUrl;
	public String succ_tips;
	public String giftDesc;
	public boolean isShowVideoArea;

}
