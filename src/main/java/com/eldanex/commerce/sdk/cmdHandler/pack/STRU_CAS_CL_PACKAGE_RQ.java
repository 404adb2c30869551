package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * Posted when the room cannot be entered (isFlag true).
 */
public class STRU_CAS_CL_PACKAGE_RQ implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean isFlag;
}
