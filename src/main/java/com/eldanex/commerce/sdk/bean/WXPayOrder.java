package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * Heepay WeChat order (createHeePayMoneyMobileOrder.jspa). Same reply keys as the app's
 * WChatOrderVerify, which reads them; not its subclass, so that its subscribers do not get this.
 */
public class WXPayOrder extends BaseBean {

	public String result;
	public String error;
	public String charge;
	public String coin;
	public String orderNo;
	public String tokenId;
	public String tradeId;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		WChatOrderVerify order = new WChatOrderVerify();
		order.parse(contentJson);
		result = order.result;
		error = order.error;
		charge = order.charge;
		coin = order.coin;
		orderNo = order.orderNo;
		tokenId = order.tokenId;
		tradeId = order.tradeId;
	}
}
