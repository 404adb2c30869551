/*
 * Shown after a failed recharge, with options to dial customer service or go back to the payment
 * screen. onCreate builds the views and, when the "fail_msg" extra is non-empty, shows it as a
 * long toast. Each tracked action sends an "EnchargeFail" event whose "from" label depends on the
 * "pay_type" extra. Closing with the right button or with back both take the same path to
 * RoomUtils.goToSourceActivity.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.util.HashMap;

public class RechargeFailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewGroup layout_call_service, layout_enter_consulting_room, layout_recharge_countinue;
    private TextView tx_alipay_fail_msg;
    public static String Root_From = "isRoom_orOther";
    /**
     * Intent extra key for the failure text that onCreate shows as a toast.
     */
    public final static String Error_Msg = "fail_msg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_fail_v2);
        setTitle(R.string.recharge_fail);
        setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
        // With the left button hidden, the right button and back are the only ways out, and both
        // log the close event and return to the source activity.
        hideLeftButton();
        initViews();
        String fail_msg = getIntent().getStringExtra(Error_Msg);
        if (!TextUtils.isEmpty(fail_msg)) {
            Toast.makeText(this, fail_msg, Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {
        layout_call_service = (ViewGroup) findViewById(R.id.layout_call_service);
        layout_recharge_countinue = (ViewGroup) findViewById(R.id.layout_recharge_countinue);
        tx_alipay_fail_msg = (TextView) findViewById(R.id.tx_alipay_fail_msg);
        String payType = getIntent().getStringExtra("pay_type");

        layout_call_service.setOnClickListener(this);
        layout_recharge_countinue.setOnClickListener(this);
    }

    @Override
    public void onRightBtnClick(View v) {
        umengStatic("关闭 点击次数");
        RoomUtils.goToSourceActivity(RechargeFailActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Passes null because onRightBtnClick never reads its view argument.
        onRightBtnClick(null);
    }

    @Override
    public void onClick(View button) {
        // Returns early when RoomUtils.isMultiClick() reports true, so such taps neither log an
        // event nor navigate.
        if (RoomUtils.isMultiClick()) {
            return;
        }
        int id = button.getId();
        if (id == R.id.layout_call_service) {
            umengStatic("拨打客服 点击次数");
            Intent intent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in and needs no permission.
            intent.setAction(Intent.ACTION_DIAL);
            // The dialer number comes from the service_phone_num string resource with the "tel:"
            // scheme put in front.
            intent.setData(Uri.parse("tel:" + getResources().getString(R.string.service_phone_num)));
            startActivity(intent);
        } else if (id == R.id.layout_recharge_countinue) {
            umengStatic("继续充值 点击次数");
            Intent _Intent = new Intent(getApplicationContext(), RechargeActivityV2.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing RechargeActivityV2 in the task has the
            // activities above it removed and gets onNewIntent instead of being recreated, so it
            // keeps the roomid and coin it was first given. If none exists, a new one starts from
            // this extra-less intent and needMoney is 0.
            _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _Intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(_Intent);
            // Finishing keeps this failure screen from staying under the payment screen.
            finish();
        }
    }

    private void umengStatic(String action) {
        String payType = getIntent().getStringExtra("pay_type");
        HashMap<String, String> map = new HashMap<String, String>();

        // Pay types "1", "2" and "3" each get a "from" label; any other or missing value sends
        // only the action.
        if ("1".equals(payType)) {
            map.put("from", "支付宝快捷支付");
        } else if ("2".equals(payType)) {
            map.put("from", "支付宝网页支付");
        } else if ("3".equals(payType)) {
            map.put("from", "手机充值卡");
        }
        map.put("action", action);
        UmengAgent.onEvent(this, "EnchargeFail", map);
    }

    protected boolean isSupportSlide() {
        return false;
    }

    /**
     * Enters the room with the fixed id "205811" through RoomUtils.enterRoom, passing
     * "Recharge_Fail" as the last argument.
     */
    protected void enterServiseRoom() {
        RoomDetailInfo info = new RoomDetailInfo();
        info.room_id = 205811;
        info.room_name = "增值服务咨询";
        RoomUtils.enterRoom(this, "205811", "增值服务咨询", "", "0", "Recharge_Fail");

    }
}
