/*
 * Room login reply giving the result, error text, and the public-mic media server's address, port
 * and mic count.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 客户端注册房间应答(1002). m_byLoginResult 1 = success.
 */
public class STRU_CL_CAS_LOGIN_ROOM_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
	public byte m_byLoginResult;
	public String m_szErrInfo;
	public String m_szMcsAddr; // 公麦媒体服务器地址
	public short m_wMcsPort;
	public byte m_byMicCount;
}
