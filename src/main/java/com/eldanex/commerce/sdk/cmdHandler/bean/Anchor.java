/*
 * Builds one Anchor per element of the reply's "list" array, setting just its id and name, and
 * appends each to list; parse leaves this object's own id and name as they were.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of user/getmultiuserinfowithrelation.do: {"list":[{"guagua_id":..,"guagua_name":..}]}.
 * Each entry is itself an Anchor, kept on the mic it speaks on.
 */
public class Anchor extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Anchor> list = new ArrayList<Anchor>();
	public long guagua_id;
	public String guaguaName;

	@Override
	public void parse(JSONObject content) throws Exception {
		super.parse(content);
		// Null content or a missing "list" key leaves list unchanged; repeated calls append again,
		// so entries duplicate.
		if (content != null && content.has("list")) {
			JSONArray array = content.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Anchor anchor = new Anchor();
				anchor.guagua_id = getLong(json, "guagua_id");
				anchor.guaguaName = getString(json, "guagua_name");
				list.add(anchor);
			}
		}
	}
}
