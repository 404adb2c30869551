/*
 * Sends the recharge screens' requests through ApiRequest.send, and each method returns what send
 * returns. The phone-card and agent-id requests build their own maps. The three order methods
 * reuse OrderRequest.orderParams with CREATE_ORDER, so their keys match OrderRequest's. The
 * balance request goes to a UserModule key and carries no parameters.
 */
package com.eldanex.commerce.net.request;

import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.guagua.net.module.CommonModule;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** Requests of the amount and phone-card recharge screens: orders, phone cards, balance and the room's agent. */
public class RechargeRequest extends ApiRequest {

    public RechargeRequest(String tag) {
        super(tag);
    }

    /** Pays with a phone recharge card (cardCode: 8 mobile, 20 union, 36 telecom; value in yuan). */
    public int sendPhoneCardRecharge(String cardCode, String value, String serialNumber, String password, String goodsId,
                                     String type, String roomId, String broadId, String agentId) {
        // serialNumber is sent under the key "serial". Room, broadcaster and agent use the same
        // lower-case "roomid" and "broadid" keys as the order requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardCode", cardCode);
        params.put("value", value);
        params.put("serial", serialNumber);
        params.put("password", password);
        params.put("goodsId", goodsId);
        params.put("type", type);
        params.put("roomid", roomId);
        params.put("broadid", broadId);
        params.put("agentId", agentId);
        return send(CommonModule.PHONE_CARD_RECHARGE, params);
    }

    /**
     * requestOrder and requestUniPayOrder build identical requests; any difference lies only in
     * the payType and type the caller passes.
     */
    public int requestOrder(String amount, String userId, String payType, String type, String goodsId, String roomId,
                            String broadId, String agentId) {
        return send(CommonModule.CREATE_ORDER, OrderRequest.orderParams(amount, userId, payType, type, goodsId, roomId, broadId, agentId));
    }

    public int requestUniPayOrder(String amount, String userId, String payType, String type, String goodsId, String roomId,
                                  String broadId, String agentId) {
        return send(CommonModule.CREATE_ORDER, OrderRequest.orderParams(amount, userId, payType, type, goodsId, roomId, broadId, agentId));
    }

    public int requestAgentOrder(String userId, String agentId, String payType, String amount) {
        // The argument order differs from the map order, because amount comes last here. An agent
        // order fixes type to "1" and goodsId to the empty string, and stores null for "roomid"
        // and "broadid".
        return send(CommonModule.CREATE_ORDER, OrderRequest.orderParams(amount, userId, payType, "1", "", null, null, agentId));
    }

    /**
     * No parameters are added, so the request carries only what ApiRequest itself adds.
     */
    public int requestBalance() {
        return send(UserModule.BALANCE);
    }

    /** The recharge agent of a room. */
    public int requestAgentId(String roomId) {
        // A null roomId is stored as a null value rather than left out.
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomid", roomId);
        return send(CommonModule.AGENT_ID, params);
    }
}
