/*
 * Parses one page of search results: each list element becomes a SearchResult, and the page object
 * supplies the current and total page numbers.
 */
package com.eldanex.commerce.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of index/resultlist.do: one page ("list") of users found and "page" {curpage, totalpage},
 * pages counted from 0.
 */
public class SearchResultResole extends BaseBean {

	private static final long serialVersionUID = 1L;

	public int curPage;
	public int totalPage;
	public ArrayList<SearchResult> searchResults = new ArrayList<SearchResult>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray array = getArray(contentJson, "list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				searchResults.add(new SearchResult(array.getJSONObject(i)));
			}
		}
		JSONObject pageJson = getJSONObject(contentJson, "page");
		// Without a page object, curPage and totalPage stay 0, so a caller sees page 0 of 0 total.
		if (pageJson != null) {
			curPage = getInt(pageJson, "curpage");
			totalPage = getInt(pageJson, "totalpage");
		}
	}
}
