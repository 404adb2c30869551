/*
 * Reads the shared response header, then a result code, server ID, server type and a
 * length-prefixed data block, in that order.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

/**
 * UP服务器数据结构体
 */
public class STRU_UP_SVR_DATA extends STRU_UP_RS_BASE {
	private static final long serialVersionUID = 1L;

	public int m_dwResult;
	public long m_i64ServerID;
	public int m_dwServerType;
	public short m_wDataLength;
	public byte[] m_szData;

	public STRU_UP_SVR_DATA() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		// The header must be read first because the buffer is consumed in sequence.
		super.serialize(buf);
		m_dwResult = buf.readInt();
		m_i64ServerID = buf.readLong();
		m_dwServerType = buf.readInt();
		m_wDataLength = buf.readShort();
		// m_wDataLength stays signed. The masked len gives the real size, so -1 means 65535.
		int len = m_wDataLength & 0xFFFF;
		m_szData = new byte[len];
		buf.read(m_szData, 0, len);
	}
}
