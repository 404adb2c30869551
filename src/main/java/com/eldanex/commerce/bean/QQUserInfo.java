/*
 * Carries a QQ sign-in's token data, built from the QQ login JSON, and writes it to the shared
 * preferences named UserManager.SP_NAME. saveQQUserInfo and saveQQUserName store separate groups
 * of keys, so the name and head image can be saved apart from the token. Both use the application
 * instance as context, so no screen is needed.
 */
package com.eldanex.commerce.bean;

import android.content.Context;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * QQ sign-in data. expires_in holds the seconds QQ granted; the preferences "QQUserInfo" keep the
 * absolute expiry in milliseconds (UserManager.restoreQQUserInfo turns it back into seconds left).
 */
public class QQUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String openid;
	public String access_token;
	public String expires_in;
	public String pay_token;
	public String pfkey;
	public String pf;
	public String qq_head_img;
	public String qq_name;

	public QQUserInfo() {
	}

	/** From the QQ login response. */
	public QQUserInfo(JSONObject json) {
		// optString returns an empty string for a missing key, so none of these fields is left
		// null here.
		openid = json.optString("openid");
		access_token = json.optString("access_token");
		expires_in = json.optString("expires_in");
		pay_token = json.optString("pay_token");
		pfkey = json.optString("pfkey");
		pf = json.optString("pf");
	}

	public void saveQQUserInfo() {
		Context context = LiveApplication.getInstance();
		long expires = 0;
		try {
			// Example: expires_in 7776000 read at time T stores T + 7776000000 ms. A null or
			// non-numeric expires_in makes parseLong throw NumberFormatException, and the stored
			// expiry stays 0.
			expires = System.currentTimeMillis() + Long.parseLong(expires_in) * 1000;
		} catch (NumberFormatException e) {
		}
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "openid", openid);
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "access_token", access_token);
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "expires_in", String.valueOf(expires));
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "pay_token", pay_token);
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "pfkey", pfkey);
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "pf", pf);
	}

	public void saveQQUserName() {
		Context context = LiveApplication.getInstance();
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "qq_name", qq_name);
		PreferencesUtils.putSharePref(context, UserManager.SP_NAME, "qq_head_img", qq_head_img);
	}
}
