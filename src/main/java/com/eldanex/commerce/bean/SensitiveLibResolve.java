package com.eldanex.commerce.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of setting/badWords: the words added since the timestamp asked for ("lib", strings), one
 * a line in lib, and the timestamp of this state of the library.
 */
public class SensitiveLibResolve extends BaseBean {

	private static final long serialVersionUID = 1L;

	public StringBuilder lib;
	public long timestamp;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		timestamp = getLong(contentJson, "timestamp");
		JSONArray array = getArray(contentJson, "lib");
		if (array != null) {
			lib = new StringBuilder();
			for (int i = 0; i < array.length(); i++) {
				lib.append(array.getString(i)).append('\n');
			}
		}
	}
}
