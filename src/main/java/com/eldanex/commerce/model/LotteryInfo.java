package com.eldanex.commerce.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The lottery state of the user: coins, draws done today, the rule page and the prizes by id. */
public class LotteryInfo {

    /** A prize of the lottery. */
    public static class Prize {
        public String id;
        public String name;
        public String description;
    }

    public int coins;
    public int drawnTimes;
    public String ruleUrl;
    public Map<String, Prize> prizeMap = new HashMap<String, Prize>();

    public LotteryInfo(JSONObject json) {
        coins = json.optInt("coins");
        drawnTimes = json.optInt("drawn_times");
        ruleUrl = json.optString("rule_url");
        JSONArray prizes = json.optJSONArray("prizes");
        for (int i = 0; prizes != null && i < prizes.length(); i++) {
            JSONObject item = prizes.optJSONObject(i);
            Prize prize = new Prize();
            prize.id = item.optString("id");
            prize.name = item.optString("name");
            prize.description = item.optString("description");
            prizeMap.put(prize.id, prize);
        }
    }
}
