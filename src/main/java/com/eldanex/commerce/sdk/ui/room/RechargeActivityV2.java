/*
 * Screen for choosing how to pay for a recharge. onCreate either finishes at once when the
 * "needFinish" extra is true or builds the layout and copies the room, anchor, coin amount and
 * purchase details from the intent extras into fields. onClick first checks the network, then
 * routes by button id; the btn_wxpay button hands needMoney, roomid and anchorId to
 * RoomUtils.enterRecharge.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/**
 * The activity of choose payment
 */
public class RechargeActivityV2 extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "RechargeActivityV2";
    private String roomid, anchorId, buyType, goodsId, payedUserId;
    // 主播需要的钱
    private int needMoney;
    public static final String From = "FromWhichActivity";
    private RoomRequest moneyRequest;
    private boolean hasMoney = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With needFinish set, the activity closes before any layout is set or any field is read
        // from the intent.
        if (this.getIntent().getBooleanExtra("needFinish", false)) {
            finish();
        } else {
            setContentView(R.layout.activity_payment_selector);
            setTitle(R.string.text_recharge);
            roomid = this.getIntent().getStringExtra("roomid");
            anchorId = this.getIntent().getStringExtra("broadid");
            // Coins still needed, 0 when the extra is absent; any positive amount hides the
            // phone-card option below.
            needMoney = this.getIntent().getIntExtra("coin", 0);
            buyType = this.getIntent().getStringExtra("type");
            goodsId = this.getIntent().getStringExtra("goodsId");
            hasMoney = getIntent().getBooleanExtra("hasMoney", false);
            payedUserId = getIntent().getStringExtra("payedUserId");
            if (needMoney > 0) {
                findViewById(R.id.phone_line).setVisibility(View.GONE);
                findViewById(R.id.btn_phone_card).setVisibility(View.GONE);
            }
            moneyRequest = new RoomRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View button) {
        // Checked before the button id, so offline no button acts and only the network toast
        // appears.
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.text_network_unavailable);
            return;
        }
        int id = button.getId();
        if (id == R.id.btn_wxpay) {// 微信支付
            LogUtils.i(TAG, "isSkipSelectMoney: " + hasMoney);
            UmengAgent.onEvent(this, "EnchargeType", "微信支付");
            RoomUtils.enterRecharge(this, "51", null, needMoney, roomid, anchorId);
        } else if (id == R.id.btn_alipay_quick) {
            LogUtils.i(TAG, "isSkipSelectMoney: " + hasMoney);
        }
    }
}
