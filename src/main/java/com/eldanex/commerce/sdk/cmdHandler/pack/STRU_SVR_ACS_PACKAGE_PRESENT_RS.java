/*
 * Reply to giving a gift from a bag, with sender and receiver ids, nicknames and state values, the
 * goods ids, consumed amount and a description.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 普通包赠送应答(20001); m_byResult 1 = success.
 */
public class STRU_SVR_ACS_PACKAGE_PRESENT_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byResult;
	public long m_i64UserID;
	public String m_szSrcNickName;
	public long m_i64EquipState;
	public long m_i64EquipState2;
	public int m_iSendUserState;
	public long m_i64RecvUserID;
	public String m_szRecvNickName;
	public long m_i64RecvState;
	public long m_i64RecvState2;
	public int m_iGoodsId;
	public int m_iBaseGoodsID;
	public int m_iConsumedAmount; // 消耗的包内礼物数量
	public String m_szDescribe;
}
