package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Answer of the media server to the client's registration.
 */
public class STRU_CL_MS_REGISTER_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
