/*
 * Registers each action key with an HTTP method and URL in the constructor: the three order and
 * recharge actions use POST, and the agent and VIP lookups use GET. Callers name an endpoint by
 * its public constant, such as CREATE_ORDER.
 */
package com.eldanex.guagua.net.module;

import com.eldanex.modules.net.module.NetModule;

/** Serves the recharge and order requests. */
public class CommonModule extends NetModule {

    public static final String CREATE_ORDER = "common.createOrder";
    public static final String FINISH_ORDER = "common.finishOrder";
    public static final String PHONE_CARD_RECHARGE = "common.phoneCardRecharge";
    public static final String AGENT_ID = "common.agentId";
    public static final String VIP_INFO = "common.vipInfo";

    public CommonModule() {
        post(CREATE_ORDER, "https://order.livehost.example/createMobileOrder.jspa");
        post(FINISH_ORDER, "https://order.livehost.example/finishOrder.jspa");
        post(PHONE_CARD_RECHARGE, "https://order.livehost.example/phoneCardRecharge.jspa");
        get(AGENT_ID, "http://live.m.app.example/room/getagent.do");
        get(VIP_INFO, "http://live.m.livehost.example/user/vipinfo.do");
    }
}
