/*
 * Reads a length-prefixed token from a buffer, keeping the raw bytes, their declared length and a
 * decoded String. Instances compare on all three.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;
import java.util.Arrays;

/**
 * QQAVSDK 授权信息
 */
public class STRU_RLS_QQAV_PERMISSION_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public short m_wLen;
	public byte[] m_szToken;
	public String token;

	public STRU_RLS_QQAV_PERMISSION_RS() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_wLen = buf.readShort();
		// The length is unsigned, so a raw short of -2 means 65534 bytes.
		int len = m_wLen & 0xFFFF;
		m_szToken = new byte[len];
		buf.read(m_szToken, 0, len);
		// This decodes with the platform default charset, so the same bytes can yield different
		// text on different JVMs.
		token = new String(m_szToken);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(m_szToken);
		result = prime * result + m_wLen;
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		STRU_RLS_QQAV_PERMISSION_RS other = (STRU_RLS_QQAV_PERMISSION_RS) obj;
		// Arrays.equals counts two null arrays as equal.
		if (!Arrays.equals(m_szToken, other.m_szToken))
			return false;
		if (m_wLen != other.m_wLen)
			return false;
		if (token == null) {
			if (other.token != null)
				return false;
		} else if (!token.equals(other.token))
			return false;
		return true;
	}

}
