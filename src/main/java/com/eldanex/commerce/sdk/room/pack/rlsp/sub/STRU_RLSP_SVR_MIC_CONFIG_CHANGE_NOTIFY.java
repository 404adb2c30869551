package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * The room's mic configuration has changed.
 */
public class STRU_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
