package com.eldanex.commerce.model;

import org.json.JSONObject;

/** A lottery win: who won which prize when. */
public class LotteryRecord {
    public String nickname;
    public String prize;
    public String time;

    public LotteryRecord(JSONObject json) {
        nickname = json.optString("nickname");
        prize = json.optString("prize");
        time = json.optString("time");
    }
}
