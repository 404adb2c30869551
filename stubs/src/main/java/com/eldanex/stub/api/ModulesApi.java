// Stand-in for the app's HTTP API for local runs and tests: the modules framework's requests
// (feedback, newbie missions, the lottery, the phone-card payment, which answers unpaid) and the
// plain pages of the web recharge, the open-platform login and the lottery rules.
package com.eldanex.stub.api;

import com.eldanex.stub.api.ApiServer.Refused;
import com.eldanex.stub.api.ApiStore.Account;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.eldanex.stub.api.ApiServer.REFUSED;
import static com.eldanex.stub.api.ApiServer.object;

final class ModulesApi {

    static final int DRAW_COST = 10;
    /** The eight prizes of the lottery's 16 slots (slot / 2) and the coins each one pays. */
    static final String[] PRIZES = {"100金币", "谢谢参与", "50金币", "谢谢参与", "20金币", "谢谢参与", "10金币", "谢谢参与"};
    static final int[] PRIZE_COINS = {100, 0, 50, 0, 20, 0, 10, 0};
    /** Newbie missions: task id, title, reward coins. */
    static final Object[][] MISSIONS = {{4, "登录", 100}, {13, "疯狂抽奖", 50}, {15, "关注主播", 50}};

    static void register(ApiServer api) {
        final ApiStore store = api.store();
        final List<String> feedback = new ArrayList<String>();
        final Map<String, Integer> drawsOfDay = new HashMap<String, Integer>();
        final Set<Long> drew = new HashSet<Long>();
        final LinkedList<Map<String, Object>> wins = new LinkedList<Map<String, Object>>();
        final Set<String> claimed = new HashSet<String>();
        final SecureRandom random = new SecureRandom();

        api.route("/system/feedback.do", r -> {
            if (r.param("content").trim().isEmpty()) {
                throw new Refused(REFUSED, "反馈内容不能为空");
            }
            feedback.add((r.caller() == null ? "" : r.caller().id) + "|" + r.param("content") + "|" + r.param("contact"));
            return object("count", feedback.size());
        });
        api.route("/activity/lotteryinfo.do", r -> {
            Account caller = r.caller();
            List<Object> prizes = new ArrayList<Object>();
            for (int i = 0; i < PRIZES.length; i++) {
                prizes.add(object("id", String.valueOf(i + 1), "name", PRIZES[i], "description", PRIZES[i]));
            }
            prizes.add(object("id", "100", "name", "抽奖结果", "description", "奖品已发放到您的账户，请查收"));
            return object("coins", caller == null ? 0 : caller.coins, "drawn_times", caller == null ? 0 : drawsOfDay.getOrDefault(caller.id + LocalDate.now().toString(), 0),
                    "rule_url", "http://127.0.0.1:" + api.getPort() + "/activity/lotteryrule.html", "prizes", prizes);
        });
        api.route("/activity/lotteryrecords.do", r -> object("list", new ArrayList<Object>(wins)));
        api.route("/activity/lotterydraw.do", r -> {
            Account caller = r.requireCaller();
            String day = caller.id + LocalDate.now().toString();
            if (drawsOfDay.getOrDefault(day, 0) > 0) {
                throw new Refused(REFUSED, "今天的抽奖次数已用完");
            }
            if (caller.coins < DRAW_COST) {
                throw new Refused(REFUSED, "金币不足，请充值");
            }
            int slot = random.nextInt(16);
            caller.coins += PRIZE_COINS[slot / 2] - DRAW_COST;
            drawsOfDay.merge(day, 1, Integer::sum);
            drew.add(caller.id);
            wins.addFirst(object("nickname", caller.nickname, "prize", PRIZES[slot / 2], "time", new SimpleDateFormat("HH:mm").format(new Date())));
            return object("slot", slot, "prize", PRIZES[slot / 2], "coins", caller.coins);
        });
        api.route("/activity/missions.do", r -> {
            Account caller = r.caller();
            List<Object> list = new ArrayList<Object>();
            for (Object[] mission : MISSIONS) {
                int status = caller == null ? 0 : claimed.contains(caller.id + ":" + mission[0]) ? 2 : done(caller, (Integer) mission[0], drew) ? 1 : 0;
                list.add(object("task_id", mission[0], "status", status, "title", mission[1], "reward", "+" + mission[2], "url", ""));
            }
            return object("act_id", "1", "list", list);
        });
        api.route("/activity/missionclaim.do", r -> {
            Account caller = r.requireCaller();
            for (Object[] mission : MISSIONS) {
                if (mission[0].equals(r.intParam("task_id", -1)) && done(caller, (Integer) mission[0], drew)
                        && claimed.add(caller.id + ":" + mission[0])) {
                    caller.coins += (Integer) mission[2];
                    return object("task_id", mission[0], "reward", mission[2], "coins", caller.coins);
                }
            }
            throw new Refused(REFUSED, "任务未完成或奖励已领取");
        });
        // Billing is not rebuilt: a phone card is never charged here.
        api.route("/phoneCardRecharge.jspa", r -> {
            r.requireCaller();
            throw new Refused(REFUSED, "充值卡支付未完成");
        });
        page(store, "/activity/lotteryrule.html", "抽奖规则", "每次抽奖消耗" + DRAW_COST + "金币，每天一次。");
        page(store, "/pay/bankcard.html", "银行卡支付", "请填写银行卡信息。");
        page(store, "/open/login.html", "开放平台登录", "请登录。");
    }

    /** Whether the account has done what the mission asks. */
    private static boolean done(Account account, int taskId, Set<Long> drew) {
        return taskId == 4 || taskId == 13 && drew.contains(account.id) || taskId == 15 && !account.follows.isEmpty();
    }

    private static void page(ApiStore store, String path, String title, String text) {
        store.files.put(path, ("<html><head><title>" + title + "</title></head><body><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
