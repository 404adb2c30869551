package com.eldanex.commerce.bean;

import java.io.Serializable;

/**
 * Account data of a sign-in as the login screens and LoginStore keep it.
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String account;
	public String password;
	public String authToken;
	public String guaguaAuthToken;
	public String loginClient;
	public String nickname;
	public String userId;
	public String face;
	public String level;
	public String coins;
}
