/*
 * Reads the shared response header, then one result code for leaving a room.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

public class STRU_UP_SVR_LOGOUT_ROOM_RS extends STRU_UP_RS_BASE{
	private static final long serialVersionUID = 1L;
	public int m_dwResult;

	public STRU_UP_SVR_LOGOUT_ROOM_RS() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		m_dwResult = buf.readInt();
	}

}
