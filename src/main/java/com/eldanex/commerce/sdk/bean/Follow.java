/*
 * Parses a follow status reply: whether the user is followed, their guagua_id and whether they are
 * an anchor.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class Follow extends BaseBean {

	public boolean isFollow;
	
	public String guagua_id;

	public boolean is_anchor;
	
	public long targetUid;

	@Override
	public void parse(JSONObject result) throws Exception {

		// targetUid is not read from the reply.
		isFollow = getBoolean(result, "isfollow");
		guagua_id = getString(result,"guagua_id"); 
		is_anchor = getBoolean(result,"is_anchor"); 
	}

}
