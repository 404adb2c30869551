/*
 * Reads a room description: four longs, the maximum user count, then a UTF-16LE name whose length
 * prefix counts characters.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_UP_SVR_ROOM_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64RoomID;
	private int m_wNameLen;
	public String m_wzName;
	public long m_i64ParentRoomID;
	public int m_lMaxUserCount;
	public long m_i64Property;
	public long m_i64OwnUserID;

	public STRU_UP_SVR_ROOM_INFO() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		// The read order differs from the field declaration order; only this sequence matches the
		// stream.
		m_i64RoomID = buf.readLong();
		m_i64ParentRoomID = buf.readLong();
		m_i64Property = buf.readLong();
		m_i64OwnUserID = buf.readLong();
		m_lMaxUserCount = buf.readInt();
		// name length is given in UTF-16 characters
		m_wNameLen = (buf.readShort() & 0xFFFF) * 2;
		byte[] s = new byte[m_wNameLen];
		buf.read(s, 0, m_wNameLen);
		m_wzName = new String(s, "UTF-16LE");
	}

}
