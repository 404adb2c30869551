/*
 * Parses a contribution ranking reply into an ordered list of ranked users, tagged with the user
 * id passed at construction.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContributionRank extends BaseBean {

	/**
	 * Inner, non-static class, so each RankBean is created through a ContributionRank instance, as
	 * parse does.
	 */
	public class RankBean extends BaseBean {

		public int no;// 名次
		
		public long userId;

		public String nickName;

		public String headImgSmall;

		public int level;

		public long amount;

		public int upOrDown;
		
		public int gender;
	}

	public ArrayList<RankBean> list = new ArrayList<ContributionRank.RankBean>();

	public long uid;

	public ContributionRank(long userId) {

		this.uid = userId;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);
		// When "list" is absent the earlier entries are kept; when present they are replaced, so
		// parsing twice does not duplicate rows.
		if (contentJson.has("list")) {
			list.clear();
			JSONArray array = contentJson.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject rankObj = array.getJSONObject(i);
				RankBean rankBean = new RankBean();
				rankBean.no = getInt(rankObj, "no");
				rankBean.userId = getLong(rankObj, "userId");
				// The display name is read from the key "nick".
				rankBean.nickName = getString(rankObj, "nick");
				rankBean.headImgSmall = getString(rankObj, "headImgSmall");
				rankBean.level = getInt(rankObj, "level");
				rankBean.amount = getLong(rankObj, "amount");
				rankBean.upOrDown = getInt(rankObj, "upOrDown");
				rankBean.gender = getInt(rankObj, "gender");

				list.add(rankBean);
			}
		}
	}
}
