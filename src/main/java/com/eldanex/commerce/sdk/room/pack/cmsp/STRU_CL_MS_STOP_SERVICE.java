/*
 * Reads a room stop-service message from a ByteBuffer into public fields: room ID, user ID,
 * session key and error code, taken in that fixed order.
 */
package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 停止一个Room的service
 */
public class STRU_CL_MS_STOP_SERVICE extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
	public long m_i64UserID;
	public long m_i64SessionKey;
	public int m_lErrorCode;

	public STRU_CL_MS_STOP_SERVICE() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_lRoomID = buf.readInt();
		m_i64UserID = buf.readLong();
		m_i64SessionKey = buf.readLong();
		m_lErrorCode = buf.readInt();
	}

}
