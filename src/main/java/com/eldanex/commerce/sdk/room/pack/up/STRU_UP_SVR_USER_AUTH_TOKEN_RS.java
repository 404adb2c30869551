/*
 * Reads an auth-token response: the shared header through the superclass, a type, a room ID and a
 * length-prefixed token kept as bytes and as a default-charset String. Equality and hashing cover
 * these fields plus the inherited m_oPackHead, relying on its own equals and hashCode.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.util.Arrays;

public class STRU_UP_SVR_USER_AUTH_TOKEN_RS extends STRU_UP_RS_BASE {
	private static final long serialVersionUID = 1L;
	public int m_dwType;
	public long m_i64RoomID;
	public short m_wTokenLen;
	public byte[] m_szToken;
	public String token;

	public STRU_UP_SVR_USER_AUTH_TOKEN_RS() {
		super();
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		m_dwType = buf.readInt();
		m_i64RoomID = buf.readLong();
		m_wTokenLen = buf.readShort();
		// The length is unsigned, so a raw -1 gives a 65535-byte token.
		int len = m_wTokenLen & 0xFFFF;
		m_szToken = new byte[len];
		buf.read(m_szToken, 0, len);
		// The token is decoded with the platform default charset, so the text can differ between
		// JVMs.
		token = new String(m_szToken);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + m_dwType;
		// Folds the long into an int, so room ID 0x100000002 gives 1 ^ 2 = 3.
		result = prime * result + (int) (m_i64RoomID ^ (m_i64RoomID >>> 32));
		result = prime * result
				+ ((m_oPackHead == null) ? 0 : m_oPackHead.hashCode());
		result = prime * result + Arrays.hashCode(m_szToken);
		result = prime * result + m_wTokenLen;
		// A null token adds 0, matching how equals treats a null token.
		result = prime * result + ((token != null) ? token.hashCode() : 0);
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
		STRU_UP_SVR_USER_AUTH_TOKEN_RS other = (STRU_UP_SVR_USER_AUTH_TOKEN_RS) obj;
		if (m_dwType != other.m_dwType)
			return false;
		if (m_i64RoomID != other.m_i64RoomID)
			return false;
		if (m_oPackHead == null) {
			if (other.m_oPackHead != null)
				return false;
		} else if (!m_oPackHead.equals(other.m_oPackHead))
			return false;
		// Two null arrays count as equal, as they are before serialize runs.
		if (!Arrays.equals(m_szToken, other.m_szToken))
			return false;
		if (m_wTokenLen != other.m_wTokenLen)
			return false;
		if (token == null) {
			if (other.token != null)
				return false;
		} else if (!token.equals(other.token))
			return false;
		return true;
	}

}
