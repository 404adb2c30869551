/*
 * Extends V4 without new fields, so it too carries only the V3 gift packet.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 新送礼物(1185); same content as V4.
 */
public class STRU_CL_CAS_PRESENT_GOODS_ID_V5 extends STRU_CL_CAS_PRESENT_GOODS_ID_V4 implements Serializable {
	private static final long serialVersionUID = 1L;
}
