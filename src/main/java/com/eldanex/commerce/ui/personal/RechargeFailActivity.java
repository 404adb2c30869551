/*
 * Shows the recharge-failure screen. onCreate sets the layout, title and exit button, hides the
 * left button and wires two rows, then shows a toast with any error text passed in the "fail_msg"
 * extra. Tapping the call row dials the service number from a string resource. The continue row,
 * the right button and the back key all return to WXPayEntryActivity and finish this screen, so
 * every way out leads back to the payment page.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.wxapi.WXPayEntryActivity;

/**
 * @description 充值失败页面
 */
public class RechargeFailActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private TextView tx_alipay_fail_msg;// 支付宝支付返回失败信息
    private ViewGroup layout_call_service;//  拨打客服电话
    private ViewGroup layout_recharge_countinue; //  继续充值
    private ViewGroup layout_enter_consulting_room;//  进入个人直播间

    /**
     * Intent extra key read in onCreate; callers put the failure text under it.
     */
    public static final String Error_Msg = "fail_msg";
    public static String Root_From = "isRoom_orOther";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_fail_v2);
        setTitle(R.string.recharge_fail);
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
        hideLeftButton();
        initViews();

        String error = getIntent().getStringExtra(Error_Msg);
        // TextUtils.isEmpty is true for both a missing extra (null) and "", so neither shows a
        // toast.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {
        layout_call_service = (ViewGroup) findViewById(R.id.layout_call_service);
        layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);

        tx_alipay_fail_msg = (TextView) findViewById(R.id.tx_alipay_fail_msg);
        getIntent().getStringExtra("pay_type");

        layout_call_service.setOnClickListener(this);
        layout_recharge_countinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_call_service:
                Intent intent = new Intent();
                // On Android, ACTION_CALL places the call directly instead of opening the dialer,
                // and it needs the CALL_PHONE permission.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + getResources().getString(R.string.service_phone_num)));
                startActivity(intent);
                break;

            case R.id.layout_recharge_countinue:
                Intent intent1 = new Intent(getApplicationContext(), WXPayEntryActivity.class);
                // With CLEAR_TOP plus SINGLE_TOP, an existing WXPayEntryActivity in the task has
                // the activities above it removed and gets the intent through onNewIntent instead
                // of being recreated.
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
        // Back goes through the right-button handler so both exits behave the same; passing null
        // is harmless because that handler never reads v.
        onRightBtnClick(null);
    }

}
