/*
 * Reads a single boolean "result" into isOpen after base parsing; GET and SET share this parsing
 * unchanged.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class PushState extends BaseBean {

	public boolean isOpen;

	public static class GET extends PushState {
	}

	public static class SET extends PushState {
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		isOpen = getBoolean(contentJson, "result");
	}
}
