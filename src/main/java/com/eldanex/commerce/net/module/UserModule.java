/*
 * Binds each account action name to an HTTP method and address in the constructor. Login,
 * third-party binding, registration and the nickname change are POSTs over HTTPS. User info and
 * balance are GETs over HTTP, and the exchange is a POST over HTTP. Balance and exchange go to a
 * second host.
 */
package com.eldanex.commerce.net.module;

import com.eldanex.modules.net.module.NetModule;

/** Serves the account requests: login, registration, own user info, nickname change, balance and the peas-to-coins exchange. */
public class UserModule extends NetModule {

    public static final String LOGIN = "user.login";
    public static final String THIRD_LOGIN = "user.thirdLogin";
    public static final String REGISTER = "user.register";
    /**
     * MineInfoRequest sends this action.
     */
    public static final String MINE_INFO = "user.mineInfo";
    public static final String MODIFY_NICKNAME = "user.modifyNickname";
    /**
     * MissionRequest sends this action and EXCHANGE.
     */
    public static final String BALANCE = "user.balance";
    public static final String EXCHANGE = "user.exchange";

    public UserModule() {
        post(LOGIN, "https://live.m.livehost.example/user/login.do");
        post(THIRD_LOGIN, "https://live.m.livehost.example/user/bindinfo.do");
        post(REGISTER, "https://live.m.livehost.example/user/register.do");
        get(MINE_INFO, "http://live.m.livehost.example/user/getuserinfo.do");
        post(MODIFY_NICKNAME, "https://live.m.livehost.example/user/modifyuserinfo.do");
        get(BALANCE, "http://live.m.app.example/user/fortune.do");
        post(EXCHANGE, "http://live.m.app.example/user/exchange.do");
    }
}
