package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 信道抢占申请/应答(1029/1030). Also the action part of the V2 and V3 versions.
 */
public class STRU_CL_CAS_ASK_ACTION_RQ implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
	public long m_i64UserID;
	public long m_i64DstUserId;
	public byte m_byOptType; // 0 聊天, 11 拒绝文本聊天, 15 私麦, 17 我的鲜花, 18 送花
	public int m_lOtherParam;
	public int m_lResult;
	public String m_szDescribe;
}
