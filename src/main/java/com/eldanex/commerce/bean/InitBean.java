/*
 * Reads the login flag and share link from an init response; is_login is true only when the value
 * equals 1.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class InitBean extends BaseBean {

	public boolean is_login;
	public String share_url;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		is_login = getInt(contentJson, "is_login") == 1 ? true : false;
		share_url = getString(contentJson, "share_url");
	}

}
