/*
 * Parses a follow flag, a follow state code and the guagua_id for the uid passed at construction.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/*
 * {"guagua_id":"","result":"true","fwstate":"3"}
 */
public class FollowState extends BaseBean {

	public FollowState(long uid) {

		this.uid = uid;
	}

	public long uid;
	public boolean isFollow;

	public int fwstate;

	public String mUid;

	@Override
	public void parse(JSONObject result) throws Exception {

		// isFollow comes from "result" and mUid from "guagua_id"; parse never changes uid.
		isFollow = getBoolean(result, "result");
		fwstate = getInt(result, "fwstate");
		mUid = getString(result, "guagua_id");

	}

}
