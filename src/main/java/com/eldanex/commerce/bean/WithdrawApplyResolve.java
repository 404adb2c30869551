/*
 * Reads the withdrawal amount and the linked account's head image and nickname, without running
 * the base billing parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class WithdrawApplyResolve extends BaseBillingBean {
	public String rmbAmount;
	public String wchatHead;
	public String wchatAccount;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		rmbAmount = getString(contentJson, "rmb_amt");
		wchatHead = getString(contentJson, "headimgurl");
		wchatAccount = getString(contentJson, "nickname");
	}

}
