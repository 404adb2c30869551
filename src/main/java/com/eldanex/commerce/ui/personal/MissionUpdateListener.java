package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.HomeDataModule;

import org.json.JSONException;
import org.json.JSONObject;

/** A claimed reward: the reward animation, the statistics event, and the list again. */
class MissionUpdateListener extends ResponseListener {

    private final TheNewMissionActivity activity;

    MissionUpdateListener(TheNewMissionActivity activity) {
        super(HomeDataModule.MISSION_CLAIM);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        try {
            activity.showRewardOverlay(new JSONObject(content).optInt("reward"));
        } catch (JSONException ignored) {
            // the content of a successful reply is always an object
        }
        activity.trackMissionCompleted(content);
        activity.missionRequest.requestData();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        activity.showToast(message);
    }
}
