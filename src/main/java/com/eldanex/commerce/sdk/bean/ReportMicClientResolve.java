/*
 * Bean for a mic client report reply whose parse reads nothing, not even BaseBean's fields.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class ReportMicClientResolve extends BaseBean {

	@Override
	public void parse(JSONObject contentJson) throws Exception {
	}

}
