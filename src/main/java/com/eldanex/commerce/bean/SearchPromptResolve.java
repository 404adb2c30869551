/*
 * Pairs the keyword given at construction with the prompt strings parsed from the reply's list.
 */
package com.eldanex.commerce.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of index/autopop.do: the prompts ("list", strings) for the key it was asked with.
 */
public class SearchPromptResolve extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String searchKey;
	public ArrayList<String> searchPromptList = new ArrayList<String>();

	public SearchPromptResolve(String keyword) {
		this.searchKey = keyword;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray array = getArray(contentJson, "list");
		// When getArray yields null, searchPromptList stays empty, never null.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				searchPromptList.add(array.getString(i));
			}
		}
	}
}
