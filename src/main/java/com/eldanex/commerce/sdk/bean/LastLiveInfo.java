/*
 * Holds the hit value from a last-live reply for the uid passed at construction, logging the raw
 * reply first at error level.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.LogUtils;

import org.json.JSONObject;

public class LastLiveInfo extends BaseBean {
	private static final String TAG="LastLiveInfo";
	public LastLiveInfo(long userUid) {
		this.uid = userUid;
	}

	public long uid;

	public String hit;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		getJSONObject(contentJson,"user");
		LogUtils.e(TAG, "lastInfo="+contentJson);
		// A null reply leaves hit unchanged.
		if(contentJson!=null){
			hit=getString(contentJson,"hit");

		}


	}

}
