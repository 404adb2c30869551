/*
 * Result of a server-wide gift, with result byte, goods id, count and description text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 全服礼物操作结果(1066)
 */
public class STRU_CL_CAS_PRESENT_WORLD_GOODS_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byResult;
	public int m_lGoodsID;
	public int m_lGoodsCount;
	public String m_szDescribe;
}
