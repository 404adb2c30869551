// Stand-in for the app's HTTP API for local runs and tests: start, login, user info, balances, push switch.
package com.eldanex.stub.api;

import com.eldanex.stub.api.ApiServer.Endpoint;
import com.eldanex.stub.api.ApiServer.Refused;
import com.eldanex.stub.api.ApiStore.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.eldanex.stub.api.ApiServer.LOGIN_EXPIRED;
import static com.eldanex.stub.api.ApiServer.REFUSED;
import static com.eldanex.stub.api.ApiServer.object;

final class AccountApi {

    static void register(ApiServer api) {
        final ApiStore store = api.store();
        api.route("/system/init.do", r -> object("is_login", r.caller() != null ? 1 : 0,
                "share_url", "http://127.0.0.1:" + api.getPort() + "/live/share.html"));
        api.route("/system/getserver.do", r -> object("isp_type", 1, "cqs", Collections.singletonList(
                object("address", store.roomServerHost, "port", store.roomServerPort, "serverId", 1, "ispType", 1))));
        api.route("/system/checkversion.do", r -> {
            boolean newer = store.release != null && newer(store.release.ver, r.param("ver"));
            return object("desc", newer ? store.release.desc : "", "app_id", "", "platform", r.param("platform"),
                    "url", newer ? store.release.url : "", "ver", newer ? store.release.ver : r.param("ver"), "is_force", 0);
        });
        api.route("/user/login.do", r -> {
            Account account = store.account(r.longParam("guagua_id", -1));
            if (account == null || account.password == null || !account.password.equals(r.param("password"))) {
                throw new Refused(REFUSED, "账号或密码错误");
            }
            return login(store, account);
        });
        api.route("/user/bindinfo.do", r -> {
            if (r.param("openId").isEmpty() || r.param("accessToken").isEmpty()) {
                throw new Refused(REFUSED, "第三方授权失败，请重试");
            }
            return login(store, store.bindThirdParty(r.param("openId"), r.param("partyid")));
        });
        api.route("/user/loginperiod.do", r -> {
            Account account = store.byToken(r.param("mcheck"));
            if (account == null || !r.param("mcheck").equals(account.meck)) {
                throw new Refused(LOGIN_EXPIRED, "登录已过期，请重新登录");
            }
            return loginFields(account);
        });
        api.route("/user/getuserinfo.do", r -> store.person(SocialApi.existing(store, r.longParam("guagua_id", -1)), r.caller()));
        api.route("/user/getmultiuserinfowithrelation.do", r -> {
            List<Object> list = new ArrayList<Object>();
            for (String id : r.param("guagua_ids").split(",")) {
                Account account = store.account(parse(id));
                if (account != null) list.add(object("guagua_id", account.id, "guagua_name", account.nickname));
            }
            return object("list", list);
        });
        api.route("/user/modifyuserinfo.do", r -> {
            Account account = r.requireCaller();
            if (!r.param("guagua_name_new").trim().isEmpty()) {
                account.nickname = r.param("guagua_name_new").trim();
            }
            if (!r.param("guagua_signature_new").isEmpty()) {
                account.signature = r.param("guagua_signature_new");
            }
            if (!r.param("guagua_gender_new").isEmpty()) {
                account.gender = "女".equals(r.param("guagua_gender_new")) ? "女" : "男";
            }
            return store.person(account, account);
        });
        api.route("/user/fortune.do", r -> balance(store, SocialApi.existing(store, r.longParam("guagua_id", -1))));
        api.route("/user/changepeas2coins.do", r -> {
            Account account = r.requireCaller();
            long count = r.longParam("count", 0);
            if (count <= 0 || count > account.peas) {
                throw new Refused(REFUSED, "可乐豆不足，无法兑换");
            }
            account.peas -= count;
            account.coins += count * 9 / 10;
            return balance(store, account);
        });
        api.route("/message/getUserPushStatus", r -> object("result", r.requireCaller().pushOpen));
        api.route("/message/updatePushStatus", r -> {
            Account account = r.requireCaller();
            if (r.param("main").isEmpty()) {
                account.pushOpen = !account.pushOpen;
            } else {
                account.pushSettings = String.join("|", r.param("main"), r.param("sound"), r.param("vibrate"),
                        r.param("notify"), r.param("from"), r.param("to"));
            }
            return object("result", account.pushOpen);
        });
        Endpoint reportToken = r -> {
            if (!r.param("token").isEmpty()) {
                store.pushTokens.put(r.param("token"), r.caller() != null ? r.caller().id : -1L);
            }
            return object("token", r.param("token"));
        };
        api.route("/message/reportToken", reportToken);
        api.route("/system/reporttoken.do", reportToken);
    }

    private static Map<String, Object> login(ApiStore store, Account account) {
        store.newSession(account);
        Map<String, Object> fields = loginFields(account);
        fields.put("isnp", account.loggedInBefore ? 0 : 1);
        account.loggedInBefore = true;
        return fields;
    }

    private static Map<String, Object> loginFields(Account account) {
        return object("guagua_id", account.id, "meck", account.meck, "guagua_name", account.nickname, "isnp", 0,
                "authtoken", account.authtoken, "guagua_authtoken", account.guaguaAuthtoken, "isAdmin", account.isAdmin);
    }

    private static Map<String, Object> balance(ApiStore store, Account account) {
        return object("coins", account.coins, "peas", String.valueOf(account.peas), "user_level", String.valueOf(account.level),
                "isanchor", store.roomOf(account.id) != null);
    }

    /** Whether dotted version a is above b (missing parts count as 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
