/*
 * Reads the balance and its rmb_amt counterpart as strings, without running the base billing
 * parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class WithdrawGetBalanceResolve extends BaseBillingBean {
	public String amount;
	public String rmb_amt;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		this.amount = getString(contentJson, "amount");
		this.rmb_amt = getString(contentJson, "rmb_amt");
	}
}
