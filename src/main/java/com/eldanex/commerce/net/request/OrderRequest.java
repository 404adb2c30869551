/*
 * Builds recharge-order requests and sends them through the inherited ApiRequest.send under
 * CommonModule keys, returning whatever send returns. Both create methods run the same path:
 * createOrder packs the eight arguments with orderParams and sends CREATE_ORDER. finishOrder sends
 * FINISH_ORDER with no parameters. orderParams is package-visible so that RechargeRequest can
 * build the same parameter map.
 */
package com.eldanex.commerce.net.request;

import com.eldanex.guagua.net.module.CommonModule;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** Creates and finishes the recharge orders of the payment kinds (CommonModule). */
public class OrderRequest extends ApiRequest {

    public OrderRequest(String tag) {
        super(tag);
    }

    /**
     * The request is identical to createAlipayOrder; the server can tell the pay kind only from
     * the payType argument.
     */
    public int createUnionPayOrder(String coin, String payedUserId, String payType, String type, String goodsId,
                                   String roomId, String broadId, String agentId) {
        return createOrder(coin, payedUserId, payType, type, goodsId, roomId, broadId, agentId);
    }

    public int createAlipayOrder(String coin, String payedUserId, String payType, String type, String goodsId,
                                 String roomId, String broadId, String agentId) {
        return createOrder(coin, payedUserId, payType, type, goodsId, roomId, broadId, agentId);
    }

    /** Closes the user's open order after the payment screen returned. */
    public int finishOrder() {
        return send(CommonModule.FINISH_ORDER);
    }

    /**
     * Each argument goes to one server key. The first argument is sent as "amount" and payedUserId
     * as "payUserId". HashMap accepts null values, so a null argument stays in the map as a key
     * with a null value.
     */
    static Map<String, String> orderParams(String amount, String payedUserId, String payType, String type, String goodsId,
                                           String roomId, String broadId, String agentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("payUserId", payedUserId);
        params.put("payType", payType);
        params.put("type", type);
        params.put("goodsId", goodsId);
        params.put("roomid", roomId);
        params.put("broadid", broadId);
        params.put("agentId", agentId);
        return params;
    }

    /**
     * The coin argument becomes the "amount" entry through orderParams.
     */
    private int createOrder(String coin, String payedUserId, String payType, String type, String goodsId,
                            String roomId, String broadId, String agentId) {
        return send(CommonModule.CREATE_ORDER, orderParams(coin, payedUserId, payType, type, goodsId, roomId, broadId, agentId));
    }
}
