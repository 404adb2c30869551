package com.eldanex.commerce.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A newbie mission: status 0 open, 1 done with the reward unclaimed, 2 done and claimed. */
public class MissionItem {
    public int taskId;
    public int status;
    public String title;
    public String reward;
    public String url;

    public MissionItem(JSONObject json) throws JSONException {
        taskId = json.getInt("task_id");
        status = json.getInt("status");
        title = json.optString("title");
        reward = json.optString("reward");
        url = json.optString("url");
    }
}
