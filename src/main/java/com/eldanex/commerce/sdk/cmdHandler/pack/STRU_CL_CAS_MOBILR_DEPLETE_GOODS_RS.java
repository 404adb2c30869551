/*
 * Reply to a mobile gift use, naming the sender by id and nickname and carrying a message text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 移动端礼物消耗应答(1170); m_byResult 1 = success.
 */
public class STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byResult;
	public long m_i64SendUserID;
	public String m_szSendNickName;
	public String m_strMsgText;
}
