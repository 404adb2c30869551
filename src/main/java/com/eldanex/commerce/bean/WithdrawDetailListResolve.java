/*
 * Parses a page of withdraw records into Record objects and reads whether that page is the last
 * one. convertStateStr maps a record's state code to its display text.
 */
package com.eldanex.commerce.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the withdraw record list: "list" of {rmbAmount, date, state} and "isLastPage".
 */
public class WithdrawDetailListResolve extends BaseBillingBean {

	private static final long serialVersionUID = 1L;

	public ArrayList<Record> recordList = new ArrayList<Record>();
	public boolean isLastPage;

	public static class Record implements Serializable {
		private static final long serialVersionUID = 1L;
		public String rmbAmount;
		public String date;
		public int state;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray array = getArray(contentJson, "list");
		if (array != null) {
			// Each list element becomes a new Record, appended in reply order; a missing list
			// leaves recordList empty.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Record record = new Record();
				record.rmbAmount = getString(obj, "rmbAmount");
				record.date = getString(obj, "date");
				record.state = getInt(obj, "state");
				recordList.add(record);
			}
		}
		isLastPage = getBoolean(contentJson, "isLastPage");
	}

	/** 0 under review, 1 paid out, otherwise refused. */
	public static String convertStateStr(int state) {
		// Example: state 1 gives 已到账, while state 2 and state -1 both fall to the default branch.
		switch (state) {
			case 0:
				return "审核中";
			case 1:
				return "已到账";
			default:
				return "已拒绝";
		}
	}
}
