/*
 * Reads four integers from JSON in the order rpid, rid, totalNum, totalMoney. Because one catch
 * wraps them all, the first missing or non-integer key stops reading, leaving it and the later
 * fields 0. A null object leaves all four 0.
 */
package com.eldanex.commerce.sdk.room.bean;

import org.json.JSONObject;

public class SRPExplode {
	public int srpID;
	public int roomID;
	public int totalNum;
	public int totalMoney;
	public SRPExplode(JSONObject jsonObject) {
		try {
			srpID = jsonObject.getInt("rpid");
			roomID = jsonObject.getInt("rid");
			totalNum = jsonObject.getInt("totalNum");
			totalMoney = jsonObject.getInt("totalMoney");
		} catch (Exception e) {}
	}
	
	public SRPExplode() {
		super();
	}

	@Override
	public String toString() {
		return "SRPExplode [srpID=" + srpID + ", roomID=" + roomID
				+ ", totalNum=" + totalNum + ", totalMoney=" + totalMoney + "]";
	}
	
	
}
