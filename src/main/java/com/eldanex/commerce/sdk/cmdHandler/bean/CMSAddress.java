package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

/**
 * Address of a CMS media server and the mic it serves.
 */
public class CMSAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	public int roomId;
	public String roomIp;
	public int roomPort;
	public byte m_byMicType; // 0 public mic, 2 private mic
	public short m_sMicIndex;

	public CMSAddress() {
	}

	public CMSAddress(int roomId, String roomIp, int roomPort) {
		this.roomId = roomId;
		this.roomIp = roomIp;
		this.roomPort = roomPort;
	}
}
