/*
 * Bean for an admin operation reply that only adds two action codes; its parse just passes the
 * JSON to BaseBean.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class AdminOperation extends BaseBean {

	public static final int TIREN = 0;

	public static final int SILENCE = 1;

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);
	}

}
