/*
 * Lets the user pick a preset recharge amount or type one in yuan, shows the coins it buys, and
 * pays for it through HeepayPlugin. onCreate reads the launch intent, builds the preset buttons
 * and sends the user-info request, plus an agent-ID request when a room id was passed. Replies
 * arrive as EventBus events on the main thread. The recharge button leads to createOrder, then
 * onWXPayOrderRequestFinish, which checks the order and calls HeepayPlugin.pay; the outcome
 * returns through onActivityResult. The preset buttons, the text watcher and the focus listener
 * all write selectedMoney, and every later step reads the amount from it.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.AgentID;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.WXPayOrder;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.heepay.plugin.api.HeepayPlugin;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "RechargeOrderActivity";
    /**
     * Number of preset buttons in use. btnMoney is sized from the initial 9, so initPayGradsView
     * may lower this value but the grade list must not hold more entries than there are moneyId
     * slots.
     */
    private int SELECTNUMBER = 9;
    public static int enter_ali_webpay = 200;
    /**
     * Preset amounts in yuan, in the same order as the button ids in moneyId. Each entry must
     * parse as an int in parseArrayToInteger.
     */
    public static ArrayList<String> wxpay_payGrads = new ArrayList<String>() {
        {
            add("50");
            add("100");
            add("300");
            add("500");
            add("1000");
            add("1500");
            add("2500");
            add("5000");
            add("10000");
        }
    };

    private ViewGroup layout_pcd_recharge_tip;
    private TextView recharge_notice_coinrate;
    private TextView tvCoin;
    private TextView coinTv;
    private GEditText rechargeInput;
    private RechargeIdentityView rechargeIdentityView;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tvRechargeId;
    private TextView tvNickName;
    private SimpleDraweeView userPhotoIv;

    private String payType;
    private String phoneType;
    private String roomid;
    private String anchorId;

    private RoomRequest moneyRequest;

    private EditDaiLiNumFL daiLiNumFL;

    private LinearLayout llRechargeMore;

    private int[] moneyId = new int[]{
            R.id.tv_money0,
            R.id.tv_money1,
            R.id.tv_money2,
            R.id.tv_money3,
            R.id.tv_money4,
            R.id.tv_money5,
            R.id.tv_money6,
            R.id.tv_money7,
            R.id.tv_money8};

    private TextView[] btnMoney = new TextView[SELECTNUMBER];
    /**
     * Amount in yuan the order will be placed for. It is 0 when nothing valid is chosen, and the
     * recharge button only proceeds when it is above 0.
     */
    private long selectedMoney = 0L;
    /**
     * Amount and coins the server confirmed for the current order, kept so the success screen can
     * show them after payment returns.
     */
    private long chargeMoney = 0L;
    private long addCoin = 0L;
    private long guaguaCoin = 0L;
    /**
     * Amount read from the intent's "coin" extra. When above 0, initPayGradsView puts it into the
     * custom-amount input instead of preselecting the first preset.
     */
    private long needMoney = 0L;

    private Handler handler = new Handler();
    private String agentId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before getPaymentType, which changes the tip views. getPaymentType
        // must run before initPayGradsView, which reads needMoney and uses roomid to pick the coin
        // rate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order);
        EventBusManager.getInstance().register(this);
        initView();
        getPaymentType();
        moneyRequest = new RoomRequest();
        initPayGradsView();
        moneyRequest.reqRoomUserInfo(LiveSDKManager.getInstance().getUid());

        // Shows the cached balance only when one is present. onMyMoneyFinish refreshes it later.
        if (LiveSDKManager.getInstance().getCoin() != null && !LiveSDKManager.getInstance().getCoin().equals("")) {
            coinTv.setText(genGuaGuaCoinStr());
        }

        // In a room, the agent ID is fetched up front because ordering there needs agentId;
        // onClick asks again if it has not arrived yet.
        if (!TextUtils.isEmpty(roomid)) {
            moneyRequest.sendAgentIDRequest(roomid);
        }
    }

    /**
     * Reads the balance from LiveSDKManager on each call, so calling it after setCoin shows the
     * new value.
     */
    private String genGuaGuaCoinStr() {
        return " 可乐币: " + LiveSDKManager.getInstance().getCoin() + " 枚";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so no more events reach this activity once it is
        // destroyed.
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * 获取传入的支付方式和手机类型
     */
    private void getPaymentType() {
        Intent intent = getIntent();
        payType = intent.getStringExtra("pay_type");
        phoneType = intent.getStringExtra("phone_type");
        needMoney = intent.getIntExtra("coin", 0);
        roomid = intent.getStringExtra("roomid");
        anchorId = intent.getStringExtra("broadid");

        setTitle(R.string.wx_pay);

        // The tip layout and the rate text depend only on whether a room id was passed: 1500 coins
        // per yuan outside a room, 2000 inside one.
        if (TextUtils.isEmpty(roomid)) {
            layout_pcd_recharge_tip.setVisibility(View.VISIBLE);
            tv2.setText("房间内充值可购买更多可乐币，1元=2000可乐币。");
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
        } else {

            layout_pcd_recharge_tip.setVisibility(View.GONE);
        }
        recharge_notice_coinrate.setText(TextUtils.isEmpty(roomid) ? "(1元=1500可乐币)" : "(1元=2000可乐币)");
    }


    /**
     * view初始化
     */
    private void initView() {
        SoftInputRl inputRl = (SoftInputRl) findViewById(R.id.rl_root);
        daiLiNumFL = (EditDaiLiNumFL) findViewById(R.id.fl_et_num);
        // Hands the root layout's listener to the agent-ID panel, whose own hideSoftInput is also
        // called from MoneyObserver.
        inputRl.setListener(daiLiNumFL);
        layout_pcd_recharge_tip = (ViewGroup) findViewById(R.id.layout_pcd_recharge_tip);
        recharge_notice_coinrate = (TextView) findViewById(R.id.recharge_notice_coinrate);
        tvCoin = (TextView) findViewById(R.id.tv_guaguacoin_number);
        rechargeMore = findViewById(R.id.recharge_more);
        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvNickName.setText(LiveSDKManager.getInstance().getUserName());
        rechargeMore.setOnClickListener(this);
        rechargeInput = (GEditText) findViewById(R.id.et_enter_recharge);
        rechargeInput.addTextChangedListener(new MyTextWatcher());
        coinTv = (TextView) findViewById(R.id.tv_guaguacoin);
        rechargeIdentityView = (RechargeIdentityView) findViewById(R.id.rv_identityView);
        userPhotoIv = (SimpleDraweeView) findViewById(R.id.iv_photo_login);
        tvRechargeId = (TextView) findViewById(R.id.tv_recharge_id);
        tvRechargeId.setText("ID: " + LiveSDKManager.getInstance().getUid());
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

        // On gaining focus, clears any preset selection and recomputes from the typed text. For
        // example, 10 typed in a room gives 10 × 2000 = 20000 coins and selectedMoney 10. Losing
        // focus changes nothing.
        rechargeInput.setGOnFocusChangeListener(new GEditText.GOnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                long money = Utils.parseStr2Long(rechargeInput.getText().toString());
                if (hasFocus) {
                    resetSelected();
                    if (money > 0) {
                        guaguaCoin = TextUtils.isEmpty(roomid) ? money * 1500L : money * 2000L;
                        tvCoin.setText(guaguaCoin + "枚");
                        selectedMoney = money;
                        rechargeInput.setBackgroundResource(R.drawable.bg_edit_pressed);
                    }
                }
            }
        });

        findViewById(R.id.btn_recharge).setOnClickListener(this);

        llRechargeMore = (LinearLayout) findViewById(R.id.ll_recharge_more);
    }

    /**
     * Moves focus off the input by making its parent focusable and giving focus to the parent.
     */
    public void clearFocus() {
        ViewGroup parent = (ViewGroup) rechargeInput.getParent();
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        parent.requestFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shows the current amount as a toast for each touch event that reaches the activity, then
        // keeps the default handling.
        ToastUtils.showToast(this, "当前充值金额是:" + selectedMoney);
        return super.onTouchEvent(event);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.recharge_more) {
            // Switches from the preset grid to free entry, clearing the preset choice first so
            // selectedMoney starts at 0.
            resetSelected();
            rechargeMore.setVisibility(View.GONE);
            rechargeInput.setVisibility(View.VISIBLE);
            rechargeInput.requestFocus();
            Utils.showSoftInput(this);
        } else if (id == R.id.btn_recharge) {
            if (Utils.isNetworkAvailable(this)) {
                // 用户输入信息认证
                if (selectedMoney > 0) {
                    // In a room without an agent ID yet, the request is sent again instead of
                    // creating an order. The user must press recharge once more after onGetAgentID
                    // stores the ID.
                    if (!TextUtils.isEmpty(roomid) && TextUtils.isEmpty(agentId)) {
                        ToastUtils.showToast(this, "正在获取代理，请稍后...");
                        moneyRequest.sendAgentIDRequest(roomid);
                    } else {
                        createOrder();
                    }
                } else if (selectedMoney == 0) {
                    ToastUtils.showToast(this, "输入金额不能为0");
                } else {
                    ToastUtils.showToast(this, "请选择或者输入充值金额");
                }
            } else {
                ToastUtils.showToast(this, R.string.text_network_unavailable);
            }
        } else if (id == R.id.tv_money0) {
            // Each preset button passes its index together with the parsed amount at that index.
            MoneyObserver(0, moneys[0]);
        } else if (id == R.id.tv_money1) {
            MoneyObserver(1, moneys[1]);
        } else if (id == R.id.tv_money2) {
            MoneyObserver(2, moneys[2]);
        } else if (id == R.id.tv_money3) {
            MoneyObserver(3, moneys[3]);
        } else if (id == R.id.tv_money4) {
            MoneyObserver(4, moneys[4]);
        } else if (id == R.id.tv_money5) {
            MoneyObserver(5, moneys[5]);
        } else if (id == R.id.tv_money6) {
            MoneyObserver(6, moneys[6]);
        } else if (id == R.id.tv_money7) {
            MoneyObserver(7, moneys[7]);
        } else if (id == R.id.tv_money8) {
            MoneyObserver(8, moneys[8]);
        }
    }

    private void createOrder() {
        // Creates an order only for pay type "51"; any other pay type makes the recharge button do
        // nothing. The loading dialog stays up until the order reply or the payment result
        // dismisses it.
        if ("51".equals(payType)) {
            //创建微信订单
            if (Utils.isNetworkAvailable(this)) {
                String guaguaId = LiveSDKManager.getInstance().getUid() + "";
                String amount = String.valueOf(selectedMoney);
                moneyRequest.sendWXPayOrderRequest(guaguaId, agentId, payType, amount, "");
                showAnimLoading("正在创建订单", false, false);

            } else {
                ToastUtils.showToast(this, R.string.text_network_unavailable);
            }
        }
    }

    //回调调用的方法
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Dismisses loading before the null check, so a payment screen that returns no data still
        // clears the spinner.
        dismissAnimLoading();
        if (data == null) {
            return;
        }
        /*安全支付控件返回报文*/
        if (resultCode == 4128) {
            String respCode = data.getExtras().getString("respCode");
            if ("01".equals(respCode)) {
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                RoomUtils.startRechargeOKActivity(RechargeOrderActivity.this, this.chargeMoney, this.addCoin);
            }

            if ("00".equals(respCode)) {
                Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();
                RoomUtils.startRechargeFailActivity(RechargeOrderActivity.this);
            }
            if ("-1".equals(respCode)) {
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                RoomUtils.startRechargeFailActivity(RechargeOrderActivity.this);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int enter_phone_card_pay = 100;

    /**
     * 选择支付金额
     *
     * @param positinon
     * @param money
     */

    private void MoneyObserver(final int positinon, final long money) {
        // Clears the input before setting selectedMoney. Clearing fires the text watcher, which
        // resets the selection and sets the amount to 0, so assigning earlier would be wiped. For
        // example, the 100 preset outside a room gives 100 × 1500 = 150000 coins.
        changeSelectorItem();
        rechargeInput.setText("");
        btnMoney[positinon].setBackgroundResource(R.drawable.payment_selected_pressed);
        btnMoney[positinon].setTextColor(-14826895);
        guaguaCoin = TextUtils.isEmpty(roomid) ? 1500 * money : 2000 * money;
        tvCoin.setText(guaguaCoin + "枚");
        Utils.hideSoftInput(rechargeInput, this);
        daiLiNumFL.hideSoftInput();
        selectedMoney = money;
        rechargeMore.setVisibility(View.VISIBLE);
        rechargeInput.setVisibility(View.GONE);
    }

    /**
     * Puts the amount and coin preview back to zero and un-highlights every preset button.
     */
    private void resetSelected() {
        changeSelectorItem();
        tvCoin.setText("0枚");
        selectedMoney = 0;
        guaguaCoin = 0;
    }

    //充值金额恢复未选择状态
    private void changeSelectorItem() {
        for (int i = 0; i < SELECTNUMBER; i++) {
            btnMoney[i].setBackgroundResource(R.drawable.payment_selected_normal);
            btnMoney[i].setTextColor(getResources().getColor(R.color.recharge_money_text));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAgentID(AgentID agentID) {

        // Any failure, whether an unsuccessful reply or an empty ID, shows a toast and closes the
        // activity, because a room recharge cannot proceed without an agent.
        if (agentID.isSuccess()) {
            if (!TextUtils.isEmpty(agentID.agentId)) {
                daiLiNumFL.tv_daili_num.setText("服务代理商ID：" + agentID.agentId);
                agentId = agentID.agentId;

            } else {
                ToastUtils.showToast(this, "获取代理失败,请重试！");
                finish();
            }
        } else {
            ToastUtils.showToast(this, "获取代理失败,请重试！");
            finish();
        }
    }

    /**
     * 服务器返回生成的order id
     *
     * @param wxPayOrder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayOrderRequestFinish(WXPayOrder wxPayOrder) {
        if (wxPayOrder.isSuccess()) {
            // A result of "1" means the server rejected the order, and its error text is shown.
            if (wxPayOrder.result.equals("1")) {
                dismissAnimLoading();
                ToastUtils.showToast(this, wxPayOrder.error);
            } else {
                if (!TextUtils.isEmpty(wxPayOrder.charge) && !TextUtils.isEmpty(wxPayOrder.coin) && !TextUtils.isEmpty(wxPayOrder.orderNo)) {
                    try {
                        // The server's charge must parse, be non-zero and equal selectedMoney. A
                        // non-numeric charge or coin value throws and is handled by the catch
                        // below. For example, charge "100" against selectedMoney 50 is rejected.
                        chargeMoney = Long.valueOf(wxPayOrder.charge);
                        if (chargeMoney == 0 || chargeMoney != selectedMoney) {
                            ToastUtils.showToast(this, "服务器金额有误，订单处理失败！");
                            dismissAnimLoading();
                            return;
                        }

                        addCoin = Long.valueOf(wxPayOrder.coin);
                    } catch (Exception e) {
                        ToastUtils.showToast(this, "服务器金额有误，订单处理失败！");
                        dismissAnimLoading();
                        return;
                    }

                    if (!TextUtils.isEmpty(wxPayOrder.tokenId) && !TextUtils.isEmpty(wxPayOrder.tradeId)) {
                        // Joins token id, trade id, order number and a trailing "30" with commas
                        // into the string HeepayPlugin.pay accepts. The result returns through
                        // onActivityResult.
                        String params = wxPayOrder.tokenId + "," + wxPayOrder.tradeId + "," + wxPayOrder.orderNo + ",30";
                        HeepayPlugin.pay(this, params);
                    } else {
                        ToastUtils.showToast(this, "服务器空值异常！");
                        dismissAnimLoading();
                    }
                } else {
                    ToastUtils.showToast(this, "服务器空值异常！");
                    dismissAnimLoading();
                }
            }
        } else {
            dismissAnimLoading();
            ToastUtils.showToast(this, "订单获取失败，请重新获取");
        }
    }

    /**
     * 收到剩余余额消息
     *
     * @param userBalance
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMoneyFinish(UserBalance userBalance) {
        // Saves the new balance in LiveSDKManager before refreshing the label, because
        // genGuaGuaCoinStr reads it from there.
        if (userBalance.isSuccess()) {
            LiveSDKManager.getInstance().setCoin(userBalance.money);
            coinTv.setText(genGuaGuaCoinStr());
        }
    }

    /**
     * 当前用户信息返回
     *
     * @param userInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoFinish(RoomUserInfo userInfo) {
        // Shows the small avatar from the reply. The identity view gets a fixed placeholder
        // string, not a field of the reply.
        if (userInfo.isSuccess()) {
            rechargeIdentityView.displayIdentity("加个身份标示字段");
            userPhotoIv.setImageURI(Uri.parse(userInfo.headImgSmall));
        }
    }

    //清除输入框内焦点
    public void clearFocus(View view) {
        // Same as clearFocus() but for any view. A null view does nothing.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setFocusable(true);
            parent.setFocusableInTouchMode(true);
            parent.requestFocus();
        }
    }

    private View rechargeMore;
    private Integer[] moneys;

    public void initPayGradsView() {
        // Converts the string grades, then sets SELECTNUMBER to their count. An empty list keeps
        // the default of 9.
        moneys = new Integer[wxpay_payGrads.size()];
        parseArrayToInteger(wxpay_payGrads, moneys);
        if (moneys.length > 0) {
            SELECTNUMBER = moneys.length;
        }
        for (int i = 0; i < SELECTNUMBER; i++) {
            btnMoney[i] = (TextView) findViewById(moneyId[i]);
            btnMoney[i].setOnClickListener(this);
            btnMoney[i].setText(moneys[i] + "元");
            LogUtils.i(TAG, moneys[i] + "元");
        }

        // Layout by count: up to 3 shows only those and leaves the rest as they are. Four to six
        // keeps slots up to index 5 as invisible spacers and hides the rest with GONE. More than 6
        // keeps the unused slots invisible. With the nine default grades, all buttons show.
        if (SELECTNUMBER <= 3) {
            for (int i = 0; i < SELECTNUMBER; i++) {
                btnMoney[i].setVisibility(View.VISIBLE);
            }
        } else if (SELECTNUMBER > 3 && SELECTNUMBER <= 6) {
            for (int i = 0; i < moneyId.length; i++) {
                if (i < SELECTNUMBER) {
                    btnMoney[i].setVisibility(View.VISIBLE);
                } else if (i < 6) {
                    findViewById(moneyId[i]).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(moneyId[i]).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < moneyId.length; i++) {
                if (i < SELECTNUMBER) {
                    btnMoney[i].setVisibility(View.VISIBLE);
                } else {
                    findViewById(moneyId[i]).setVisibility(View.INVISIBLE);
                }
            }
        }
        changeSelectorItem();
        // The 300 ms delay gives the layout time before the input is shown, focused and filled.
        // Setting the text fires the watcher, which sets selectedMoney. Otherwise the first preset
        // is selected, 50 yuan by default.
        if (needMoney > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rechargeMore.setVisibility(View.GONE);
                    rechargeInput.setVisibility(View.VISIBLE);
                    rechargeInput.requestFocus();
                    rechargeInput.setText(needMoney + "");
                    rechargeInput.setSelection(rechargeInput.length());
                }
            }, 300);
        } else {
            MoneyObserver(0, moneys[0]);
        }
    }

    private void parseArrayToInteger(ArrayList<String> array, Integer[] intarr) {
        // Reads exactly intarr.length entries, so the array must not be longer than the list. A
        // non-numeric entry throws NumberFormatException.
        for (int i = 0; i < intarr.length; i++) {
            intarr[i] = Integer.parseInt(array.get(i));
            LogUtils.i(TAG, "parseArrayToInteger:: " + array.get(i));
        }
    }

    @Override
    protected void onPause() {
        Utils.hideSoftInput(rechargeInput, this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down outside the input's visible rectangle, hides the keyboard and removes
        // focus from the input. The event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            Rect r = new Rect();
            rechargeInput.getGlobalVisibleRect(r);
            if (!r.contains((int) x, (int) y)) {
                Utils.hideSoftInput(rechargeInput, this);
                rechargeInput.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Resets before every edit, so typed text always replaces any preset choice.
            resetSelected();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recomputes from the whole text after each edit. Text parsed to 0 or below zeroes the
            // amount and the coins. For example, "300" in a room gives 600000 coins.
            long money = Utils.parseStr2Long(editable.toString());
            if (money > 0) {
                guaguaCoin = TextUtils.isEmpty(roomid) ? money * 1500L : money * 2000L;
                tvCoin.setText(guaguaCoin + "枚");
                selectedMoney = money;
            } else {
                tvCoin.setText("0枚");
                selectedMoney = 0;
                guaguaCoin = 0;
            }
        }
    }
}
