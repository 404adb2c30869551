/*
 * Mobile mic state for a room: mic type, a separately stored count, and an initially empty list of
 * the V2 entry type.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 移动端麦克风状态(1171)
 */
public class STRU_CL_CAS_MOBILE_MIC_STATE_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
	public byte m_byMicType; // 2 私麦
	public short m_sMicCount;
	public ArrayList<STRU_MIC_STATE_INFO_V2> mic = new ArrayList<STRU_MIC_STATE_INFO_V2>();
}
