/*
 * Parses a payment order response into the prepay id, order number, signature, timestamp, nonce,
 * partner id, package and app id, after the base billing parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class WChatPayOrder extends BaseBillingBean {

	/**
	 * Fields start as empty strings so an unparsed instance holds no null values.
	 */
	public String prepayId = "";
	public String orderNo = "";
	public String sign = "";
	public String timestamp = "";
	public String partnerid = "";
	public String pkg = "";
	public String appid = "";
	public String noncestr = "";

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		prepayId = getString(contentJson, "prepayid");
		orderNo = getString(contentJson,"order_no");
		sign = getString(contentJson, "sign");
		timestamp = getString(contentJson, "timestamp");
		noncestr = getString(contentJson, "noncestr");
		partnerid = getString(contentJson, "partnerid");
		pkg = getString(contentJson, "package");
		appid = getString(contentJson, "appid");
	}
}
