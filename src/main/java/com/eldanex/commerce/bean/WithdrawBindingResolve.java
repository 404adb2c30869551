/*
 * Overrides parse with an empty body, so nothing is read, not even the base fields.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class WithdrawBindingResolve extends BaseBillingBean {

	@Override
	public void parse(JSONObject contentJson) throws Exception {
	}
}
