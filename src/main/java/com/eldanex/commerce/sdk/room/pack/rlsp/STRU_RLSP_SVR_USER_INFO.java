package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * A room user as the room logic proxy lists it.
 */
public class STRU_RLSP_SVR_USER_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
