/*
 * Parses an order verification response after the base billing parse, reading either an error
 * message or the order details depending on the result flag.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class WChatOrderVerify extends BaseBillingBean {

	public String result;
	public String charge;
	public String coin;
	public String tokenId;
	public String tradeId;
	public String orderNo;
	public String error;
	
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		result = getString(contentJson, "heepayResult");
		// Only "1" selects the error path; any other value reads the order number, amounts, token
		// and merchant id.
		if (result.equals("1")) {
			error = getString(contentJson, "heepayErrorMessage");
		} else {
			orderNo = getString(contentJson, "orderNo");
			charge = getString(contentJson, "rmbAmount");
			coin = getString(contentJson, "moneyAmount");
			tokenId = getString(contentJson, "heepayToken_id");
			tradeId = getString(contentJson, "MCHID");
		}
	}
}
