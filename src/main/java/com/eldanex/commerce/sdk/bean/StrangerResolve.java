/*
 * Parses the rs state code for the user id passed at construction; the three constants name the
 * states 0, 1 and 2.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class StrangerResolve extends BaseBean {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_BLACK = 1;
	public static final int STATE_IN_BLACK = 2;

	public StrangerResolve(long userId) {

		this.tid = userId;

	}
	
	public long tid;
	
	public int rs;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		rs = getInt(contentJson, "rs");
	}

}
