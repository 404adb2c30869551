/*
 * Runs a recharge screen that turns a chosen or typed amount of money into a server order, then
 * into a payment through either the WeChat SDK or the Heepay plugin. Server replies arrive as
 * EventBus events handled on the main thread, so registration starts when the window attaches and
 * ends when it detaches. A WChatPayOrder reply stores its order number and passes the prepay data
 * to WeChat; a successful answer in onResp then schedules an order check and a balance refresh. A
 * RechargeOrderBean reply is checked against the amount held in money before the plugin launches,
 * and the plugin's result returns through onActivityResult with chargeMoney and addCoin. Balance
 * replies update the shown balance, the cached user fields and the level icon.
 */
package com.eldanex.commerce.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.RechargeGradientAdapter;
import com.eldanex.commerce.bean.RechargeGradient;
import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.bean.WChatPayOrder;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.AgentID;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.heepay.plugin.api.HeepayPlugin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the WeChat event handler, the listener for the preset list and the listener for the pay
 * button, so all three routes share the same activity state.
 */
public class WXPayEntryActivity extends LiveBaseFragmentActivity implements IWXAPIEventHandler, RechargeGradientAdapter.OnRechargeItemListener, View.OnClickListener {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    public static final String coin = "coin";
    private String coinText;
    private EditText mPayET;
    private Button mPayBtn;
    private IWXAPI mApi;
    private BillingRequest mBillingRequest;
    private RoomRequest mRoomRequest;
    private TextView mBalanceTV;
    private TextView mBeanTV;
    private PayReq req;
    /**
     * Delay in milliseconds between a successful WeChat response and the order verification and
     * balance request.
     */
    private final int MOB_STATE_DELAY = 2000;
    private Handler mHandler = new Handler();
    /**
     * Order number from the last successful WChatPayOrder reply; requestMobPayTask verifies this
     * value, so it stays empty until an order reply arrives.
     */
    private String orderId = "";
    private String url_params = "";
    /**
     * Agent ID sent with every order request; onGetAgentID replaces it when the server returns a
     * non-empty one.
     */
    private String agentId = "30091";
    /**
     * Yuan and coin amounts from the last accepted RechargeOrderBean, passed to the success screen
     * when the plugin reports success.
     */
    private long chargeMoney = 0L;
    private long addCoin = 0L;
    private ImageView img_property_level;
    private TextView txt_property_account;
    /**
     * Amount last chosen, from a preset or from the text field; onEventWXPayOrder rejects any
     * order whose server amount differs from it.
     */
    private int money;
    /**
     * Room ID from the launching intent, 0 when absent; it is only used for the agent ID request.
     */
    private int roomid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_recharge);
        setTitle("充值");
        roomid = getIntent().getIntExtra("roomId",0);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        mPayET = (EditText) findViewById(R.id.et_recharge_pay);
        mPayBtn = (Button) findViewById(R.id.btn_recharge_pay);
        mBeanTV = (TextView) findViewById(R.id.tv_recharge_bean);
        mPayBtn.setOnClickListener(this);
        mBalanceTV = (TextView) findViewById(R.id.txt_balance);
        img_property_level = (ImageView) findViewById(R.id.img_property_level);
        txt_property_account = (TextView) findViewById(R.id.txt_property_account);
        txt_property_account.setText("账号："+UserManager.getUserName()+"("+UserManager.getUserID()+")");
        // The cached balance is shown until the balance request sent on attach returns.
        if (!TextUtils.isEmpty(UserManager.getUser().coin))
            mBalanceTV.setText(UserManager.getUser().coin);
        mBillingRequest = new BillingRequest();
        mRoomRequest = new RoomRequest();
        // The filter runs before the watcher below, so the watcher never sees more than five
        // characters.
        mPayET.setFilters(new InputFilter[]{inputFilter});
        mPayET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String payMoney = mPayET.getText().toString();
                if (payMoney.equals("")) {
                    coinText = "0"
                            + getString(R.string.li_pieces_unit)
                            + getString(R.string.li_ju_bean);
                } else {
                    // Each yuan is worth 2000 beans. The digits are reversed, a comma goes after
                    // every full group of three, and the result is reversed back: 123 gives
                    // 246000, reversed 000642, grouped 000,642, and back ,246,000.
                    StringBuffer coinBuffer = new StringBuffer((Long
                            .parseLong(payMoney) * 2000) + "");
                    // group digits by thousands
                    coinText = new StringBuffer(coinBuffer.reverse().toString()
                            .replaceAll("\\w{3}", "$0,")).reverse().toString();
                    // A leading comma appears only when the digit count is a multiple of three, as
                    // with 246,000; input 5 gives 10000, which becomes 10,000 with no leading
                    // comma.
                    if (coinText.startsWith(",")) {
                        coinText = coinText.substring(1);
                    }
                    coinText = coinText
                            + getString(R.string.li_pieces_unit)
                            + getString(R.string.li_ju_bean);
                }
                mBeanTV.setText(coinText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Preset amounts in yuan with their bean counts. Each count is 2000 times the amount,
        // matching the text watcher, and tapping a row calls itemClick.
        ArrayList<RechargeGradient> rechargeGradients = new ArrayList<RechargeGradient>();
        rechargeGradients.add(new RechargeGradient(6, 12000));
        rechargeGradients.add(new RechargeGradient(18, 36000));
        rechargeGradients.add(new RechargeGradient(50, 100000));
        rechargeGradients.add(new RechargeGradient(88, 176000));
        rechargeGradients.add(new RechargeGradient(108, 216000));
        rechargeGradients.add(new RechargeGradient(518, 1036000));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listview_recharge_gradient);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        RechargeGradientAdapter adapter = new RechargeGradientAdapter(rechargeGradients);
        adapter.setOnRechargeItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with the unregister in onDetachedFromWindow, so events reach
        // this screen only while its window is attached.
        EventBusManager.getInstance().register(this);
        // Sent only once subscribed, so a fast reply is not lost.
        mRoomRequest.reqUserBalance(UserManager.getUserID());
        // The room ID from the intent selects the agent, and the reply arrives in onGetAgentID.
        mRoomRequest.sendAgentIDRequest(""+roomid);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this call, replies that come back once the window has detached are not delivered
        // to this screen.
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAgentID(AgentID agentID){
        // A failed reply or an empty ID keeps the current agent ID, so an order started before any
        // reply uses the default.
        if(agentID.isSuccess()){
            if(!TextUtils.isEmpty(agentID.agentId)){
                agentId = agentID.agentId;
            }
        }
    }

    @Override
    public void itemClick(RechargeGradient item) {
        LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC itemClick(),RUN...");
        // The amount is stored before the request so that onEventWXPayOrder can compare the server
        // amount with it.
        money = item.money;
        beginToPay(item.money + "");
    }

    /**
     * 执行微信支付逻辑
     */
    public void executeWeiXinPay(final String prepay, final String nonceStr,
                                 final String timeStamp, final String sign, final String pkg) {

        // Builds the request and then sends it; sendPayReq skips the send unless both the API
        // handle and the request exist.
        genPayReq(prepay, nonceStr, timeStamp, sign, pkg);
        sendPayReq();
    }

    private void genPayReq(final String prepay, final String nonceStr, final String timeStamp,
                           final String sign, final String pkg) {
        // A single PayReq is reused across payments, and every field is overwritten, so nothing
        // carries over from an earlier order.
        if (req == null) {
            req = new PayReq();
        }
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepay;
        req.packageValue = pkg;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
    }

    private void sendPayReq() {
        if (mApi != null && req != null) {
            mApi.sendReq(req);
        }
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onResp(),resp:" + resp.getType());
        // 5: pay response
        if (resp.getType() == 5) {
            // ERR_OK only starts a delayed server check, and the shown balance changes only when
            // that refresh returns. A cancel sets preCoin to -1, replacing the value beginToPay
            // saved. The other listed codes show a toast and leave state unchanged, and unlisted
            // codes do nothing.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onResp(),case BaseResp.ErrCode.ERR_OK");
                    UserManager.getUser().isPay = true;
                    sendPayState();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showToast(this, R.string.li_wchat_err_user_cancel, true);
                    UserManager.getUser().preCoin = "-1";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    ToastUtils.showToast(this, R.string.li_wchat_err_sent_failed, true);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showToast(this, R.string.li_wchat_err_auth_denied, true);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ToastUtils.showToast(this, R.string.li_wchat_err_unsupport, true);
                    break;
            }
        }
    }

    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An insertion that would take the field past five characters is dropped, a paste
            // too. A "0" typed into an empty field is dropped so the amount never starts with
            // zero. Deletions still pass because their source is already empty.
            if (dest.length() - (dend - dstart) + (end - start) > 5) {
                // With 1234 in the field, pasting 56 at the end gives 4 - 0 + 2 = 6 characters, so
                // the paste is dropped; selecting all of 1234 and pasting 56 gives 4 - 4 + 2 = 2,
                // so it passes.
                source = "";
            } else if (dest.length() == 0 && source.toString().equals("0")) {
                source = "";
            }
            return source;
        }
    };

    private void onPayClick() {
        Utils.hideSoftInput(mPayET, WXPayEntryActivity.this);
        String payMoney = mPayET.getText().toString();
        if ("".equals(payMoney)) {
            ToastUtils.showToast(this, R.string.li_recharge_choice_money, true);
        } else {
            // The filter caps the text at five characters, so the parsed value stays well within
            // int range.
            money = Integer.valueOf(payMoney);
            beginToPay(payMoney);
        }
    }

    private void beginToPay(final String money) {
        LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC beginToPay(),RUN...");
        // The current balance is saved in preCoin before every attempt, including one that stops
        // for lack of network.
        UserManager.getUser().preCoin = UserManager.getUser().coin;
        if (Utils.isNetworkAvailable(this)) {
            showAnimLoading();
            // The loading animation stays until an order reply handler calls dismissAnimLoading;
            // that reply may be a WChatPayOrder or a RechargeOrderBean.
            mBillingRequest.reqWChatOrder(String
                    .valueOf(UserManager.getUserID()), String.valueOf(51), money, agentId);
        } else {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
        }
    }

    private void sendPayState() {
        // The check runs MOB_STATE_DELAY milliseconds later on the handler's thread rather than
        // straight away.
        mHandler.postDelayed(requestMobPayTask, MOB_STATE_DELAY);
    }

    private Runnable requestMobPayTask = new Runnable() {
        @Override
        public void run() {
            // Verifies the order stored by the last WChatPayOrder reply and refreshes the balance;
            // the replies arrive in onEventWChatOrderVerify and onEventBalance.
            mBillingRequest.reqWChatVerify(orderId);

            mRoomRequest.reqUserBalance(UserManager.getUserID());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatPayOrder(WChatPayOrder result) {
        // Loading is dismissed first, so a failed order also clears it.
        dismissAnimLoading();
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onEventWChatPayOrder(),SUCCESS!");
            // The order number is saved before paying because the delayed verification task reads
            // it after WeChat responds.
            orderId = result.orderNo;
            executeWeiXinPay(result.prepayId, result.noncestr,
                    result.timestamp, result.sign, result.pkg);

        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWXPayOrder(RechargeOrderBean order) {
        dismissAnimLoading();
        if (order.isSuccess()) {
            // Any heepayResult other than 0 is shown as an error, and only 0 continues to the
            // amount check.
            if (!order.heepayResult.equals("0")) {
                toast(order.heepayErrorMessage);
            } else {
                chargeMoney = Long.valueOf(order.rmbAmount);
                addCoin = Long.valueOf(order.moneyAmount);
                // The server amount must equal the amount the user chose. For the 50 yuan preset,
                // rmbAmount must be 50; otherwise the amount error is shown and no payment starts.
                if (money == Integer.valueOf(order.rmbAmount)) {
                    if (TextUtils.isEmpty(order.heepayToken_id) || TextUtils.isEmpty(order.MCHID) || TextUtils.isEmpty(order.orderNo)) {
                        toast("服务器订单有误");
                    } else {
                        // The plugin takes one comma-joined string: token, merchant ID, order
                        // number and a fixed last field.
                        String params = order.heepayToken_id + "," + order.MCHID + "," + order.orderNo + ",30";
                        HeepayPlugin.pay(this, params);
                    }
                } else {
                    toast("服务器金额有误");
                }
            }
        } else {
            ToastUtils.showToast(this, order.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // result code of the payment plugin
            if (resultCode == 4128) {
                String respCode = data.getExtras().getString("respCode");
                // Each recognized code shows a toast and opens a result screen. The in-progress
                // code also goes to the fail screen, and any other code does nothing.
                if ("01".equals(respCode)) {
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeOKActivity(WXPayEntryActivity.this, chargeMoney, addCoin);
                }
                if ("00".equals(respCode)) {
                    Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeFailActivity(WXPayEntryActivity.this);
                }
                if ("-1".equals(respCode)) {
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeFailActivity(WXPayEntryActivity.this);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatOrderVerify(WChatOrderVerify result) {
        // A failed check shows the server message first and then a fixed failure toast.
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onEventWChatOrderVerify(),SUCCESS!");
            ToastUtils.showToast(this, "支付成功！");
        } else {
            ToastUtils.showToast(this, result.getMessage());
            LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onEventWChatOrderVerify(),ERR,errcode:" + result.getErrorCodeID());
            ToastUtils.showToast(this, "支付失败！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBalance(UserBalance result) {
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS WXPayEntryActivity,FUNC onEventBalance(),SUCCESS!");
            // The returned balance replaces both the shown text and the cached user coin that
            // onCreate displays on the next launch.
            mBalanceTV.setText(result.money);
            UserManager.getUser().coin = result.money;

            UserManager.getUser().nobleLevel = result.user_level;

            boolean isanchor = result.isanchor;

            // For anchors, levels 1 to 7 map to star icons 1 to 7; any other level leaves the icon
            // as it was.
            if (isanchor) {

                int starIndex = -1;
                switch (UserManager
                        .getUser().nobleLevel) {

                    case "1":
                        starIndex = 0;
                        break;
                    case "2":
                        starIndex = 1;
                        break;
                    case "3":
                        starIndex = 2;
                        break;
                    case "4":
                        starIndex = 3;
                        break;
                    case "5":
                        starIndex = 4;
                        break;
                    case "6":
                        starIndex = 5;
                        break;
                    case "7":
                        starIndex = 6;
                        break;


                }
                switch (starIndex) {
                    case 0:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star1);
                        break;
                    case 1:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star2);
                        break;
                    case 2:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star3);
                        break;
                    case 3:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star4);
                        break;
                    case 4:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star5);
                        break;
                    case 5:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star6);
                        break;
                    case 6:
                        img_property_level.setImageResource(R.drawable.icon_emcee_star7);
                        break;


                }


            } else {
                // For non-anchors, levels 1, 2 and 6 to 13 map onto ten icons. Level 0 gets index
                // 0, which has no icon case, and levels 3 to 5 or any other value stay at -1, so
                // in both cases the icon is unchanged. For example, level 8 gives index 5, which
                // is icon_super_daheng.
                int vipIndex = -1;
                switch (UserManager
                        .getUser().nobleLevel) {

                    case "0":
                        vipIndex = 0;
                        break;
                    case "1":
                        vipIndex = 1;
                        break;
                    case "2":
                        vipIndex = 2;
                        break;
                    case "6":
                        vipIndex = 3;
                        break;
                    case "7":
                        vipIndex = 4;
                        break;
                    case "8":
                        vipIndex = 5;
                        break;
                    case "9":
                        vipIndex = 6;
                        break;
                    case "10":
                        vipIndex = 7;
                        break;
                    case "11":
                        vipIndex = 8;
                        break;
                    case "12":
                        vipIndex = 9;
                        break;
                    case "13":
                        vipIndex = 10;
                        break;

                }
                switch (vipIndex) {
                    case 1:
                        img_property_level.setImageResource(R.drawable.icon_yellow_vip);
                        break;
                    case 2:
                        img_property_level.setImageResource(R.drawable.icon_vip);
                        break;
                    case 3:
                        img_property_level.setImageResource(R.drawable.icon_fushang);
                        break;
                    case 4:
                        img_property_level.setImageResource(R.drawable.icon_daheng);
                        break;
                    case 5:
                        img_property_level.setImageResource(R.drawable.icon_super_daheng);
                        break;
                    case 6:
                        img_property_level.setImageResource(R.drawable.icon_caizhu);
                        break;
                    case 7:
                        img_property_level.setImageResource(R.drawable.icon_super_caizhu);
                        break;
                    case 8:
                        img_property_level.setImageResource(R.drawable.icon_super_fuwen);
                        break;
                    case 9:
                        img_property_level.setImageResource(R.drawable.icon_shoufu);
                        break;
                    case 10:
                        img_property_level.setImageResource(R.drawable.icon_zhizun);
                        break;
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the pay button registers this listener, so every click here is a pay attempt.
        onPayClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Creates the request object if it is missing, then asks for a fresh balance whose reply
        // reaches onEventBalance.
        if (mRoomRequest == null) {
            mRoomRequest = new RoomRequest();
        }
        mRoomRequest.reqUserBalance(UserManager.getUserID());
    }
}
