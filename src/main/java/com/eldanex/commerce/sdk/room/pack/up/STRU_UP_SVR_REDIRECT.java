/*
 * Reads a redirect: pack ID, packed IP and port. It extends BaseStruct directly, so no shared
 * header is read first.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_UP_SVR_REDIRECT extends BaseStruct{
	private static final long serialVersionUID = 1L;
	public long m_i64PackID;
	public int m_lIp;
	public short m_wPort;

	public STRU_UP_SVR_REDIRECT() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64PackID = buf.readLong();
		m_lIp = buf.readInt();
		// The port is a signed short, so ports above 32767 read negative. Mask with 0xFFFF before
		// use.
		m_wPort = buf.readShort();
	}

}
