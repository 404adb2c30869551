/*
 * Reads an agent id string and a room id number from a JSON reply, after BaseBean's own parsing.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class AgentID extends BaseBean {
	public String agentId;

	public int roomId;

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);
		agentId = getString(contentJson, "agentId");
		roomId = getInt(contentJson, "roomId");

	}

}
