/*
 * Parses a login response into the user's id, names, tokens and flags, and saves the web token to
 * shared preferences as a side effect of parsing.
 */
package com.eldanex.commerce.bean;

import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.PreferencesUtils;

import org.json.JSONObject;

public class LoginResolve extends com.eldanex.commerce.lib.bean.BaseBean {

	public long uid;
	public String nickName;
	public String webToken;
	public String meck;
	public boolean isNew;
	public int isAdmin;
	public String guagua_authtoken;
	
	@Override
	public void parse(JSONObject jsonData) throws Exception {
		this.uid = getLong(jsonData, "guagua_id");
		this.meck = getString(jsonData, "meck");
		this.nickName = getString(jsonData, "guagua_name");
		// Any positive isnp value marks a new user; zero or a negative value means an existing
		// one.
		this.isNew = getInt(jsonData, "isnp") > 0;
		this.webToken = getString(jsonData, "authtoken");
		this.guagua_authtoken = getString(jsonData, "guagua_authtoken");
		this.isAdmin = getInt(jsonData, "isAdmin", 0);
		
		// An empty or missing token is not written, so any token stored earlier stays in place.
		if(!TextUtils.isEmpty(webToken)) {
			PreferencesUtils.putSharePref(LiveApplication.getInstance(), "jufan", "jufan_web_token", webToken);
		}
	}
}
