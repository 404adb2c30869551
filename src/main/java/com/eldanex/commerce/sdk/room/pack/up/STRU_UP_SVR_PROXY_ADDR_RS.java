/*
 * Decodes the UP server's list of media server addresses. The base class reads the request id
 * first, then this reads the count, then one address per entry in wire order.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

/**
 * The media (CMS) servers of a room: u16 count, then the addresses.
 */
public class STRU_UP_SVR_PROXY_ADDR_RS extends STRU_UP_RS_BASE {
	private static final long serialVersionUID = 1L;

	public STRU_UP_SVR_SERVER_ADDR[] m_oServerAddr;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		// Masked to 0..65535; a count of zero gives an empty array, not null.
		int count = buf.readShort() & 0xFFFF;
		m_oServerAddr = new STRU_UP_SVR_SERVER_ADDR[count];
		for (int i = 0; i < count; i++) {
			m_oServerAddr[i] = new STRU_UP_SVR_SERVER_ADDR();
			m_oServerAddr[i].serialize(buf);
		}
	}
}
