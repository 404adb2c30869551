/*
 * Shows the recharge-success screen. The message line is built from two long extras: the amount
 * paid and the coins credited. When the "pay_type" extra is "1", a text view is made visible and
 * filled with the "fail_msg" extra. The continue row, the right button and the back key all return
 * to WXPayEntryActivity with clear-top and single-top flags, then finish this screen.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.wxapi.WXPayEntryActivity;

/**
 * @description 充值成功页面
 */
public class RechargeOKActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    /**
     * Key of a long extra holding the amount paid; when it is absent, getLongExtra returns the
     * default 0.
     */
    public static final String chargeMoney = "chargeMoney";  //充值的金额
    /**
     * Key of a long extra holding the coin value credited; it also defaults to 0.
     */
    public static final String coin = "coin";  //充值到可乐币的值

    private TextView tx_alipay_fail_msg;// 支付宝支付返回失败信息
    private ViewGroup layout_recharge_countinue; //  继续充值
    private ViewGroup layout_enter_consulting_room;//  进入个人直播间

    private TextView charge_message;       //充值完成消息

    public static final String Error_Msg = "fail_msg";
    public static String Root_From = "isRoom_orOther";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_ok);
        setTitle("充值成功");
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
        hideLeftButton();
        initViews();
    }

    private void initViews() {
        layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);

        tx_alipay_fail_msg = (TextView) findViewById(R.id.tx_alipay_fail_msg);
        charge_message = (TextView) findViewById(R.id.charge_message);

        String string = getIntent().getStringExtra("pay_type");
        // Only a pay_type of exactly "1" reveals the text. A null or any other value leaves the
        // view as the layout defines it.
        if (string != null && string.equals("1")) {
            tx_alipay_fail_msg.setVisibility(View.VISIBLE);
            tx_alipay_fail_msg.setText(getIntent().getStringExtra("fail_msg"));
        }

        // Example: chargeMoney 10 and coin 100 give "尊敬的用户：\n您充值10元成功，价值100可乐币。". The extras must
        // be stored as long, because getLongExtra returns the default 0 for a missing key or a
        // value of another type.
        charge_message.setText("尊敬的用户：\n您充值" + getIntent().getLongExtra(chargeMoney, 0) + "元成功，价值" + getIntent().getLongExtra(coin, 0) + "可乐币。");

        layout_recharge_countinue.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_recharge_countinue:
                Intent intent1 = new Intent(getApplicationContext(), WXPayEntryActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing payment screen in the task instead
                // of stacking a new one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void onRightBtnClick(View v) {

        Intent intent = new Intent(getApplicationContext(), WXPayEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onRightBtnClick so both exits open the payment screen.
        onRightBtnClick(null);
    }

}
