/*
 * Parses a single follow flag from the "result" key of a reply, without BaseBean's own parsing.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/*
 * 是否关注
{
    "result": "true"
}
 */

public class FollowUserState extends BaseBean {
	public boolean isFollow;

	@Override
	public void parse(JSONObject result) throws Exception {
		isFollow = getBoolean(result, "result");
	}

}
