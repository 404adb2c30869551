// Stand-in for the billing service (order and withdraw hosts) for local runs and tests: room agents,
// Heepay orders that stay unpaid (nothing here pays or credits them), withdraw applications and their list.
package com.eldanex.stub.api;

import com.eldanex.stub.api.ApiServer.Refused;
import com.eldanex.stub.api.ApiServer.Request;
import com.eldanex.stub.api.ApiStore.Account;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static com.eldanex.stub.api.ApiServer.REFUSED;
import static com.eldanex.stub.api.ApiServer.object;

final class BillingApi {

    /** The keys the app's order requests encode their fields with (BillingRequest, RoomRequest). */
    private static final String[] KEYS = {"PLACEHOLDER_DES_KEY", "DES_KEY_PLACEHOLDER"};
    /** Peas per 100 yuan withdrawn. */
    private static final long PEAS_PER_100 = 200000;

    static void register(ApiServer api) {
        final ApiStore store = api.store();
        api.route("/room!getAgentIdByRoomId.jspa", r -> {
            ApiStore.Room room = store.room(r.intParam("room_id", -1));
            if (room == null || room.agentId.isEmpty()) {
                throw new Refused(REFUSED, "该房间没有代理商");
            }
            return object("agentId", room.agentId, "roomId", room.id);
        });
        api.route("/createHeePayMoneyMobileOrder.jspa", r -> {
            String agent = field(r, "agentId");
            return order(store, r, parse(field(r, "rmbAmount")), agent == null ? 1500 : 2000, "");
        });
        api.route("/createMobileOrder.jspa", r -> {
            Integer price = store.goods.get(field(r, "goods_id"));
            return price == null ? failed("商品不存在") : order(store, r, price, 0, field(r, "goods_id"));
        });
        api.route("/starPoint!insert.jspa", r -> {
            Account account = SocialApi.existing(store, r.longParam("guagua_id", -1));
            long rmb = r.longParam("rmbAmount", 0);
            if (rmb <= 0 || rmb % 100 != 0 || rmb / 100 * PEAS_PER_100 > account.peas) {
                throw new Refused(REFUSED, "可提现金额不足");
            }
            account.peas -= rmb / 100 * PEAS_PER_100;
            account.withdrawals.add(0, object("rmbAmount", String.valueOf(rmb),
                    "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "state", 0));
            return object();
        });
        api.route("/point_changejson!pointExchangeListJson.jspa", r -> {
            List<Map<String, Object>> all = SocialApi.existing(store, r.longParam("guagua_id", -1)).withdrawals;
            int size = Math.max(0, r.intParam("pageSize", 20));
            return object("list", new ArrayList<Object>(all.subList(0, Math.min(size, all.size()))), "isLastPage", all.size() <= size);
        });
    }

    /** A new unpaid order in Heepay's reply keys; a refusal is heepayResult "1" with its message. */
    private static Map<String, Object> order(ApiStore store, Request r, long rmb, long coinsPerYuan, String goodsId) {
        String uid = field(r, "used_uid");
        if (uid == null || field(r, "payType") == null || store.account(parse(uid)) == null) {
            return failed("订单参数有误");
        }
        if (rmb <= 0) {
            return failed("充值金额有误");
        }
        String orderNo = "HP" + (store.orders.size() + 1) + store.token().substring(0, 8);
        store.orders.put(orderNo, object("uid", uid, "rmbAmount", rmb, "agentId", field(r, "agentId"), "goods_id", goodsId, "paid", false));
        return object("heepayResult", "0", "heepayErrorMessage", "", "rmbAmount", String.valueOf(rmb),
                "moneyAmount", String.valueOf(rmb * coinsPerYuan), "heepayToken_id", store.token(), "MCHID", "1664502", "orderNo", orderNo);
    }

    private static Map<String, Object> failed(String message) {
        return object("heepayResult", "1", "heepayErrorMessage", message);
    }

    /** A field as the app encodes it: DES of value + "wxcheck", Base64; null when absent or not so encoded. */
    private static String field(Request r, String name) {
        for (String key : KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
                String value = new String(cipher.doFinal(Base64.getDecoder().decode(r.param(name))), StandardCharsets.UTF_8);
                if (value.endsWith("wxcheck")) {
                    return value.substring(0, value.length() - "wxcheck".length());
                }
            } catch (Exception e) {
                // not encoded with this key
            }
        }
        return null;
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
