package com.eldanex.commerce.util;

import com.eldanex.commerce.net.api.MineInfoRequest;
import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.modules.event.bus.EventBusHolder;

/**
 * Refreshes the signed-in user's info into LoginStore. A refresh while silent is skipped once
 * (silent is then cleared), e.g. when the screen is left only for a moment.
 */
public class UserInfoRefresher {

    private static UserInfoRefresher instance;

    public boolean silent;

    private final MineInfoRequest request = new MineInfoRequest("UserInfoRefresher");
    private int pendingId = -1;

    private UserInfoRefresher() {
        EventBusHolder.getInstance().getBus().register(new ResponseListener(UserModule.MINE_INFO) {
            @Override
            protected boolean accepts(int requestId) {
                return requestId == pendingId;
            }

            @Override
            protected void onSuccess(String action, String content) {
                LoginStore.saveUserInfo(content);
            }
        });
    }

    public static synchronized UserInfoRefresher getInstance() {
        if (instance == null) {
            instance = new UserInfoRefresher();
        }
        return instance;
    }

    public void refresh() {
        if (silent) {
            silent = false;
            return;
        }
        if (LoginStore.isLogin()) {
            pendingId = request.request();
        }
    }
}
