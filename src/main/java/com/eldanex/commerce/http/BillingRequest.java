/*
 * Builds billing and withdrawal requests and hands each one to the inherited get, together with
 * its parameter map and a fresh result object of a request-specific type. The withdrawal and
 * WeChat pay calls read the user id from UserManager at call time, and the pay calls also read the
 * open id and access token. They therefore send whoever is logged in when the method runs. The two
 * order-creation calls take every value from their arguments and DES-encode each one before
 * sending. All methods return void.
 */
package com.eldanex.commerce.http;

import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.bean.WChatPayOrder;
import com.eldanex.commerce.bean.WithdrawApplyResolve;
import com.eldanex.commerce.bean.WithdrawBindingResolve;
import com.eldanex.commerce.bean.WithdrawConfirmResolve;
import com.eldanex.commerce.bean.WithdrawDetailListResolve;
import com.eldanex.commerce.bean.WithdrawGetBalanceResolve;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.lib.net.http.BaseBillingRequest;
import com.eldanex.commerce.lib.utils.DESUtil;
import com.eldanex.commerce.logic.UserManager;

import java.util.HashMap;
import java.util.Map;

public class BillingRequest extends BaseBillingRequest implements ApiConstant {


    /**
     * Sends the current user id as uid with the caller's code, which goes into the map unchanged.
     */
    public void reqWithdrawBindingAcc(String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(UserManager.getUserID()));
        params.put("code", code);
        get("https://order.streamhost.example/withdraw/bindingAcc", params, null, new WithdrawBindingResolve());
    }

    public void reqWithdrawApply() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(UserManager.getUserID()));
        get("https://order.streamhost.example/withdraw/apply", params, null, new WithdrawApplyResolve());
    }

    /**
     * Sends the same uid-only parameters as reqWithdrawApply to a different endpoint;
     * WithdrawConfirmResolve is also reused by reqTiXianConfirm.
     */
    public void reqWithdrawConfirm() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(UserManager.getUserID()));
        get("https://order.streamhost.example/withdraw/confirm", params, null, new WithdrawConfirmResolve());
    }

    /**
     * Unlike the other withdrawal calls, the user id comes from the guagua_id argument instead of
     * UserManager, and it is sent to a different host. The amount is sent as its decimal string,
     * so 100 becomes "100".
     */
    public void reqTiXianConfirm(long guagua_id, int rmbAmount) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rmbAmount", String.valueOf(rmbAmount));
        params.put("guagua_id", String.valueOf(guagua_id));
        get("https://staruser.livehost.example/starPoint!insert.jspa", params, null, new WithdrawConfirmResolve());
    }

    /**
     * Sends the current user id under the key guagua_id rather than uid, plus pageSize; no page
     * index is among the parameters.
     */
    public void reqWithdrawDetailList(int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", String.valueOf(UserManager.getUserID()));
        params.put("pageSize", String.valueOf(pageSize));
        get("https://staruser.livehost.example/point_changejson!pointExchangeListJson.jspa", params, null,
                new WithdrawDetailListResolve());
    }

    /**
     * Sends only uid; the response is handed over with a WithdrawGetBalanceResolve.
     */
    public void reqWithdrawGetBalance() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(UserManager.getUserID()));
        get("https://order.streamhost.example/withdraw/getBalance", params, null, new WithdrawGetBalanceResolve());
    }

    //	微信支付
    public void reqWChatPay(String money) {
        // Forwards money unchanged as order_money, so the caller fixes its format. user_id is the
        // current id concatenated with an empty string, so 12345 gives "12345".
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserManager.getOpenId());
        params.put("access_token", UserManager.getAccessToken());
        params.put("user_id", UserManager.getUserID() + "");
        params.put("order_money", money);
        get("https://order.streamhost.example/pay/wechat/android/create_order", params, null, new WChatPayOrder());
    }



    /**
     * Sends the same openid, access_token and user_id fields as reqWChatPay, plus the order number
     * to verify, so it depends on the same logged-in state.
     */
    public void reqWChatVerify(String orderNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserManager.getOpenId());
        params.put("access_token", UserManager.getAccessToken());
        params.put("user_id", UserManager.getUserID() + "");
        params.put("order_no", orderNo);
        get("https://order.streamhost.example/pay/wechat/android/verify", params, null, new WChatOrderVerify());
    }

    //微信支付
    public void reqWChatOrder(String guaguaId, String payType, String rmbAmount, String agentId) {
        // Each argument gets the literal suffix wxcheck appended before DESUtil.encode runs with
        // the same key string, so a payType of "3" is encoded as "3wxcheck". A null argument is
        // appended as the text "null" by string concatenation.
        Map<String, String> params = new HashMap<String, String>();
        params.put("used_uid", DESUtil.encode("PLACEHOLDER_DES_KEY", guaguaId + "wxcheck"));
        params.put("payType", DESUtil.encode("PLACEHOLDER_DES_KEY", payType + "wxcheck"));
        params.put("rmbAmount", DESUtil.encode("PLACEHOLDER_DES_KEY", rmbAmount + "wxcheck"));
        params.put("agentId", DESUtil.encode("PLACEHOLDER_DES_KEY", agentId + "wxcheck"));
        get("https://order.livehost.example/createHeePayMoneyMobileOrder.jspa", params, null, new RechargeOrderBean());

    }

    //微信支付
    public void reqWXVipOrder(String guaguaId, String orderType, String payType, String rmbAmount, String agentId, String goods_id) {
        // Uses the same suffix-and-encode scheme as reqWChatOrder, adds orderType and goods_id,
        // and targets a different order endpoint while using the same RechargeOrderBean result
        // type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("used_uid", DESUtil.encode("PLACEHOLDER_DES_KEY", guaguaId + "wxcheck"));
        params.put("payType", DESUtil.encode("PLACEHOLDER_DES_KEY", payType + "wxcheck"));
        params.put("orderType", DESUtil.encode("PLACEHOLDER_DES_KEY", orderType + "wxcheck"));
        params.put("rmbAmount", DESUtil.encode("PLACEHOLDER_DES_KEY", rmbAmount + "wxcheck"));
        params.put("goods_id", DESUtil.encode("PLACEHOLDER_DES_KEY", goods_id + "wxcheck"));
        params.put("agentId", DESUtil.encode("PLACEHOLDER_DES_KEY", agentId + "wxcheck"));
        get("https://order.livehost.example/createMobileOrder.jspa", params, null, new RechargeOrderBean());
    }

}
