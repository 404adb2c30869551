/*
 * Copies the version-check reply's fields after the envelope; AppEventListener treats a successful
 * reply with a non-empty url as a newer version.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * Reply of system/checkversion.do; url is empty when no newer version exists.
 */
public class UpdateDataInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String desc;
	public String app_id;
	public String platform;
	public String url;
	public String ver;
	public int is_force;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		desc = getString(contentJson, "desc");
		app_id = getString(contentJson, "app_id");
		platform = getString(contentJson, "platform");
		url = getString(contentJson, "url");
		ver = getString(contentJson, "ver");
		// is_force is read as an int, not a boolean, so readers compare it with a number.
		is_force = getInt(contentJson, "is_force");
	}
}
