/*
 * Mic state list for one mic type; m_sMicCount is stored beside the list and nothing here ties it
 * to the list's size.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新麦克风状态(1163, private mics 1059)
 */
public class STRU_CL_CAS_MIC_STATE_ID_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byMicType;
	public short m_sMicCount;
	public ArrayList<STRU_MIC_STATE_INFO_V2> mic = new ArrayList<STRU_MIC_STATE_INFO_V2>();
}
