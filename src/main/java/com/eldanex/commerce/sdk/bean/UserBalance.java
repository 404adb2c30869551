/*
 * Parses a balance reply into string fields and pushes the coin amount to the shared
 * LiveSDKManager.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.LiveSDKManager;

import org.json.JSONObject;

public class UserBalance extends BaseBean {

	public String money;
	
	public String keLeDou;
	
	public String userId;
	
	public String user_level;
	
	public boolean isanchor;

	// {"peas":"100010","coins":110,"user_level":"3"}

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		money = getString(contentJson, "coins");
		keLeDou = getString(contentJson, "peas");
		
		user_level = getString(contentJson, "user_level");
		
		isanchor = getBoolean(contentJson,"isanchor");
		
		// Runs on every parse, so the manager holds the coins value of the latest parsed reply.
		LiveSDKManager.getInstance().setCoin(money);
	}

}
