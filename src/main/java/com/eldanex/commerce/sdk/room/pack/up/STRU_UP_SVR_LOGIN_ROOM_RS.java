/*
 * Reads the shared response header, a nested room-info block and then the result code, all from
 * one buffer.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

public class STRU_UP_SVR_LOGIN_ROOM_RS extends STRU_UP_RS_BASE{
	private static final long serialVersionUID = 1L;
	public STRU_UP_SVR_ROOM_INFO m_oRoomInfo;
	public int m_dwResult;

	public STRU_UP_SVR_LOGIN_ROOM_RS() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		// Room info reads its own variable-length name, so the result code's position depends on
		// that block being read in full first.
		m_oRoomInfo = new STRU_UP_SVR_ROOM_INFO();
		m_oRoomInfo.serialize(buf);
		m_dwResult = buf.readInt();
	}

}
