/*
 * Reads a Heepay order reply's fields as strings after the base envelope is parsed; the amounts
 * stay text, so callers convert them where they need numbers.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * Reply of the Heepay order creation (recharge and VIP orders).
 */
public class RechargeOrderBean extends BaseBillingBean {

	private static final long serialVersionUID = 1L;

	public String heepayResult;
	public String heepayErrorMessage;
	public String rmbAmount;
	public String moneyAmount;
	public String heepayToken_id;
	public String MCHID;
	public String orderNo;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Keys are read exactly as the reply spells them, including heepayToken_id and MCHID,
		// which is why the field names follow that spelling.
		heepayResult = getString(contentJson, "heepayResult");
		heepayErrorMessage = getString(contentJson, "heepayErrorMessage");
		rmbAmount = getString(contentJson, "rmbAmount");
		moneyAmount = getString(contentJson, "moneyAmount");
		heepayToken_id = getString(contentJson, "heepayToken_id");
		MCHID = getString(contentJson, "MCHID");
		orderNo = getString(contentJson, "orderNo");
	}
}
