package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

/**
 * The signed-in user's identity, also written as web cookies.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String guagua_id;
	public String guagua_name;
	public String authtoken;
	public String meck;
	public String guagua_authtoken;
}
