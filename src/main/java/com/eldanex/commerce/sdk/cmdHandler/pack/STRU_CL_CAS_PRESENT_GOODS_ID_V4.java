/*
 * Wraps a V3 gift packet unchanged, held in goodsV3 and null until set.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 送礼物V4(1174)
 */
public class STRU_CL_CAS_PRESENT_GOODS_ID_V4 implements Serializable {
	private static final long serialVersionUID = 1L;
	public STRU_CL_CAS_PRESENT_GOODS_ID_V3 goodsV3;
}
