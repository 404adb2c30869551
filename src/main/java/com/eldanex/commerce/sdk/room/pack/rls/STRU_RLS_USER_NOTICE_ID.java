package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Notice of the room logic server to the user.
 */
public class STRU_RLS_USER_NOTICE_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
