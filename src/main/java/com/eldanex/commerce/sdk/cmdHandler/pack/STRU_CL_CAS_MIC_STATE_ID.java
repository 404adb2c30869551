package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 麦克风状态通知(1025): the room's public mics, one entry per mic.
 */
public class STRU_CL_CAS_MIC_STATE_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<STRU_MIC_STATE_INFO> mic = new ArrayList<STRU_MIC_STATE_INFO>();
}
