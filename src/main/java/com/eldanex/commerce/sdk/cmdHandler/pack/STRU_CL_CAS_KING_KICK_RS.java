/*
 * Result of a kick, holding both user ids, a result byte and a description text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 国王踢人(1157)
 */
public class STRU_CL_CAS_KING_KICK_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public long m_i64UsrId; // 踢人的国王
	public long m_i64DstUserId; // 被踢用户
	public byte m_byResult;
	public String m_szDescribe;
}
