/*
 * Holds a block state between two users, with both user ids, parsed from a JSON reply after
 * BaseBean's own parsing.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class BlackState extends BaseBean {

	public boolean isBlack;
	public long tid;
	public long uid;
	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);
		// The flag is read from the key "isBye", not from a key named after the field.
		isBlack = getBoolean(contentJson, "isBye");
		tid = getLong(contentJson, "tid");
		uid = getLong(contentJson, "uid");
	}

}
