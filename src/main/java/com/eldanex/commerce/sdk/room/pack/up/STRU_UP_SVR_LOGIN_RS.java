/*
 * Reads the login response: the shared header, server time, a length-prefixed token and the login
 * result that follows the token bytes.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

public class STRU_UP_SVR_LOGIN_RS extends STRU_UP_RS_BASE {
	private static final long serialVersionUID = 1L;

	public long m_i64SysTime;
	public short m_wTokenLen;
	public byte[] m_szToken;
	public int m_dwLoginResult;

	public STRU_UP_SVR_LOGIN_RS() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		m_i64SysTime = buf.readLong();
		m_wTokenLen = buf.readShort();
		// The length is unsigned. m_wTokenLen itself reads negative for lengths over 32767.
		int len = m_wTokenLen & 0xFFFF;
		m_szToken = new byte[len];
		buf.read(m_szToken, 0, len);
		m_dwLoginResult = buf.readInt();
	}

}
