/*
 * Parses a block reply: both user ids, the isBye flag and a message string.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class ToBlack extends BaseBean {

	public long uid;

	public long tid;

	public boolean isBye;

	public String msg;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		uid = getLong(contentJson, "uid");
		tid = getLong(contentJson, "tid");
		// Reads the same "isBye" key that BlackState maps to isBlack.
		isBye = getBoolean(contentJson, "isBye");
		msg = getString(contentJson, "msg");

	}

}
