package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

/**
 * One room entry of the CQS room list (4023): its CAS address and counters.
 */
public class Room implements Serializable {
	private static final long serialVersionUID = 1L;

	public int m_szRoomId;
	public String roomName;
	public String m_szRoomPwd;
	/**
	 * Bit 0 set: the public chat is closed.
	 */
	public int m_lRoomProperty;
	/**
	 * Bit 0 set: the room is locked (entered with a password).
	 */
	public int m_lRoomState;
	public byte casIspType;
	public String CasAddress;
	public short casPort;
	public byte micNum;
	public short m_wMaxUserCount;
	public short m_wUserCount;
	public byte m_byRed;
	public int m_lPlugID;
	public int m_lDegree;
	public int m_lRoomTypePlugID;
	/**
	 * When this entry was read from CQS, for LiveRoomManager.getRoomList.
	 */
	public long cacheTimeMillis;

	public Room() {
	}

	public boolean isLock() {
		return (m_lRoomState & 0x01) != 0;
	}

	public boolean isAllowPublicSendMsg() {
		return (m_lRoomProperty & 0x01) == 0;
	}
}
