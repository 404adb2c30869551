/*
 * Parses a service reply into an ISP type and a list of Cqs entries, each built from one element
 * of the "cqs" array.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.ProtocolParser;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CqsService extends BaseBean {
	public int ispType;

	public String address;

	public String port;

	public int serverId;

	public ArrayList list = new ArrayList<Cqs>();

	public byte m_byIspType;

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);

		// getInt throws if "isp_type" is missing; the byte cast keeps the low 8 bits, so 200
		// becomes -56 in both fields.
		ispType = m_byIspType = (byte) contentJson.getInt("isp_type");

		JSONArray listArray = ProtocolParser.getArray(contentJson, "cqs");
		// Entries are appended without clearing, so a second parse adds to the list.
		if (listArray != null) {
			JSONObject anchorObj = null;
			for (int i = 0; i < listArray.length(); i++) {
				anchorObj = listArray.getJSONObject(i);
				Cqs cqsDevice = new Cqs(anchorObj);
				list.add(cqsDevice);

			}

		}
	}
}
