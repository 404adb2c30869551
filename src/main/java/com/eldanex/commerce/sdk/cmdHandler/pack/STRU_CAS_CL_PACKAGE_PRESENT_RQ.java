/*
 * Holds one package-gift request in package-private fields. Their comments give byte widths of
 * 8+4+8+4+4+8, which is 36 bytes in total.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

public class STRU_CAS_CL_PACKAGE_PRESENT_RQ {
	/**
	 * 8字节,用于索引
	 */
	long m_i64ID;
	/**
	 * 4字节,房间ID
	 */
	int m_iRoomID;
	/**
	 * 8字节,该用户UID
	 */
	long m_i64UserID;
	/**
	 * 4字节,基本产品编号
	 */
	int m_iBaseGoodsID;
	/**
	 * 4字节,包裹数量
	 */
	int m_iGoodsCount;
	/**
	 * 8字节,接收用户UID
	 */
	long m_i64RecvUserID;
}
