/*
 * Builds the plain request bodies that CqsCmdHandler packs and sends; each starts with its packet
 * type as a short and takes the user and room from LiveRoomManager where needed.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class CqsWriteData {
	/**
	 * _4005:(报文生成)
	 */
	public byte[] _4005() throws IOException {
		// Unlike _4008 there is no null check here: room and roomUser must both be set.
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 4005);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeInt(0);
		// Search type 0 here, against 2 in the list form; _4023 reads the same position back as
		// m_bySearchType.
		data.writeByte((byte) 0);
		data.writeInt(0);
		data.writeInt(1);
		// The room id goes out as a GB2312 decimal string behind a short length, so room 1234
		// gives length 4 and then the four digit bytes.
		byte[] bytes = String.valueOf(room.m_szRoomId)
				.getBytes("GB2312");
		data.writeShort((short) bytes.length);
		data.write(bytes, 0, bytes.length);
		data.writeByte((byte) 3);
		data.writeInt(0);
		data.writeInt(0);
		data.writeInt(0);
		// A count of 5 followed by five all-zero entries of int, short and short; the list form
		// ends the same way.
		data.writeShort((short) 5);
		for (int i = 0; i < 5; i++) {
			data.writeInt(0);
			data.writeShort((short) 0);
			data.writeShort((short) 0);
		}
		return data.toByteArray();
	}

	public byte[] _4005(ArrayList<Integer> roomIds) throws IOException {
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 4005);
		data.writeLong(0);
		data.writeInt(0);
		// Search type 2, then the id count and a zero-length string, after which the ids follow as
		// ints.
		data.writeByte((byte) 2);
		data.writeInt(0);
		data.writeInt(roomIds.size());
		data.writeShort((short) 0);
		data.writeByte((byte) 3);
		for (int i = 0; i < roomIds.size(); i++) {
			data.writeInt(roomIds.get(i));
		}
		data.writeInt(0);
		data.writeInt(0);
		data.writeShort((short) 5);
		for (int i = 0; i < 5; i++) {
			data.writeInt(0);
			data.writeShort((short) 0);
			data.writeShort((short) 0);
		}
		return data.toByteArray();
	}

	/**
	 * _4008:(喇叭 心跳)
	 * 
	 * @param type
	 *            0喇叭，10世界喇叭
	 * @return
	 * @throws IOException
	 */
	public byte[] _4008(short type, long m_dwOther) throws IOException {
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 4008);
		// A missing user or room is written as 0, so the poll can still be built.
		if (roomUser == null) {
			data.writeLong(0);
		} else {
			data.writeLong(roomUser.uid);
		}
		data.writeInt(0);
		if (room == null) {
			data.writeInt(0);
		} else {
			data.writeInt(room.m_szRoomId);
		}
		data.writeShort(type);		//type
		data.writeLong(m_dwOther);		//dwOther
		data.writeInt(0);
		data.writeInt(0);
		return data.toByteArray();
	}
}
