package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * The room's user count has changed.
 */
public class STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
