/*
 * Reads the shared response header through the superclass, then an unsigned 16-bit length and that
 * many key bytes.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

public class STRU_UP_SVR_CS_PROXY_KEY_RS extends STRU_UP_RS_BASE {
	private static final long serialVersionUID = 1L;

	public int m_wKeyLen;
	public byte[] m_szKey;

	public STRU_UP_SVR_CS_PROXY_KEY_RS() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		// The field keeps the masked value, so it is never negative.
		m_wKeyLen = buf.readShort() & 0xFFFF;
		m_szKey = new byte[m_wKeyLen];
		buf.read(m_szKey, 0, m_wKeyLen);
	}
}
