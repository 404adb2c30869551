package com.eldanex.commerce.net.request;

import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.guagua.net.module.CommonModule;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the mission, lottery and wealth screens (the other version used one request class
 * for them); the replies come back as ResponseEvents of the named actions.
 */
public class MissionRequest extends ApiRequest {

    public MissionRequest(String tag) {
        super(tag);
    }

    /** The signed-in user's coins and peas (UserModule.BALANCE). */
    public int request() {
        return send(UserModule.BALANCE);
    }

    public int requestBalance() {
        return send(UserModule.BALANCE);
    }

    /** Exchanges peas for coins. */
    public int exchange(int peas) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("peas", String.valueOf(peas));
        return send(UserModule.EXCHANGE, params);
    }

    public int modifyNickname(String nickname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_name_new", nickname);
        return send(UserModule.MODIFY_NICKNAME, params);
    }

    /** The VIP state of a user. */
    public int requestVipInfo(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        return send(CommonModule.VIP_INFO, params);
    }

    /** The newbie mission list. */
    public int requestData() {
        return send(HomeDataModule.MISSIONS);
    }

    /** Claims the reward of a finished mission. */
    public int claimReward(int taskId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("task_id", String.valueOf(taskId));
        return send(HomeDataModule.MISSION_CLAIM, params);
    }

    public int requestLotteryInfo() {
        return send(HomeDataModule.LOTTERY_INFO);
    }

    public int requestRecords() {
        return send(HomeDataModule.LOTTERY_RECORDS);
    }

    public int requestDraw() {
        return send(HomeDataModule.LOTTERY_DRAW);
    }
}
