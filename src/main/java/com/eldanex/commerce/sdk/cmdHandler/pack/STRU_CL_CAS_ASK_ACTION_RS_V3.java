/*
 * Adds no fields to the V2 reply, so it carries the same action and both users.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 信道抢占应答V3(1184); same content as V2.
 */
public class STRU_CL_CAS_ASK_ACTION_RS_V3 extends STRU_CL_CAS_ASK_ACTION_RS_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
}
