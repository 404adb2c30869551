/*
 * Receives the mission-list reply registered under the missions action and hands it to the mission
 * screen.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.HomeDataModule;

/** The mission list's reply: fills the list and ends the pull-to-refresh. */
class MissionDataListener extends ResponseListener {

    private final TheNewMissionActivity activity;

    MissionDataListener(TheNewMissionActivity activity) {
        super(HomeDataModule.MISSIONS);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        // The list is parsed before completeRefresh, so the refresh indicator stops only once the
        // data is in place.
        activity.parseMissionList(content);
        activity.completeRefresh();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        // A failure still ends the refresh so the indicator does not keep spinning, and then the
        // server's message is shown.
        activity.completeRefresh();
        activity.showToast(message);
    }
}
