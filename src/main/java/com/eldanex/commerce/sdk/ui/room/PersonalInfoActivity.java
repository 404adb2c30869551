/*
 * Shows the current user's nickname, id, coin and bean balances, and lets the user trade beans for
 * coins. onCreate registers with the event bus, fills the name and id from LiveSDKManager.userInfo
 * and, when that is present, requests the room user info behind a loading animation. Replies
 * arrive as bus events on the main thread. A RoomUserInfo updates the nickname. A UserBalance
 * fills the balances, enables the exchange button and, after an exchange, toasts the credited
 * amount. doExchange reads an amount, checks it against peas and sends it through RoomRequest.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;
import com.eldanex.commerce.sdk.http.RoomRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseFragmentActivity {

    private TextView tv_nickname;
    /** 身份视图 **/
    IdentityView identityView;
    Button btn_exchange;
    /** 用于启动修改昵称的请求 **/
    static final int REQUESTCODE_EDIT_NICKNAME = 1000;

    private TextView tv_guagua_id;
    TextView tv_guagua_coin;
    TextView tv_guagua_bean;


    RoomRequest request;
    /** 是否点击了金币兑换功能 **/
    boolean isExchange = false;
    /**
     * Stay "-1" until the first successful UserBalance; peas is parsed again when an exchange is
     * validated.
     */
    String coins = "-1", peas = "-1";
    /**
     * The amount last entered in the exchange dialog; it is also used in the success toast.
     */
    int count;
    /**
     * Shown in the exchange dialog; it stays -1 until fillData runs.
     */
    int currentPeas = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo);
        setTitle(R.string.text_myinfo);
        init();
    }


    private void init() {
        // Paired with the unregister in onDestroy.
        EventBusManager.getInstance().register(this);
        identityView = (IdentityView) findViewById(R.id.identityView);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_guagua_id = (TextView) findViewById(R.id.tv_guagua_id);


        LiveSDKManager instance = LiveSDKManager.getInstance();
        UserInfo userInfo = instance.userInfo;

        if (userInfo != null) {
            tv_nickname.setText(userInfo.guagua_name);
            tv_guagua_id.setText(userInfo.guagua_id);

        }

        String userInfoStr = getIntent().getStringExtra("userinfo");
        if (null != userInfoStr && !userInfoStr.equals("")) {
        }

        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        // Enabled only after the first successful UserBalance.
        btn_exchange.setEnabled(false);
        tv_guagua_coin = (TextView) findViewById(R.id.tv_guagua_coin);
        tv_guagua_bean = (TextView) findViewById(R.id.tv_guagua_bean);
        request = new RoomRequest();
        // Needs a numeric guagua_id; skipped when userInfo is null, like the guarded block above.
        if (userInfo != null) {
            request.reqRoomUserInfo(Long.parseLong(userInfo.guagua_id));
            // The loading animation is dismissed in onMyMoneyFinish, not when the user info
            // arrives.
            showAnimLoading(null, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoFinish(RoomUserInfo roomUserInfo) {
        if (roomUserInfo.isSuccess()) {
            updateUserinfo(roomUserInfo);
        } else {
            // On failure the toast shows the idiograph field of the reply.
            ToastUtils.showToast(PersonalInfoActivity.this, roomUserInfo.idiograph);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMoneyFinish(UserBalance userBalance) {
        if (userBalance.isSuccess()) {
            btn_exchange.setEnabled(true);
            fillData(userBalance);
            dismissAnimLoading();
            if (isExchange) {
                // The float product is concatenated as is; for example, count 100 gives 90.0.
                ToastUtils.showToast(PersonalInfoActivity.this, "成功兑换" + 0.9f * count + "可乐币");
                isExchange = false;
            }

        } else {
            dismissAnimLoading();
            ToastUtils.showToast(PersonalInfoActivity.this, userBalance.getMessage());
        }
    }


    public void click(View v) {
        int id = v.getId();
        if (id == R.id.rl_mynickname) {// 昵称
        } else if (id == R.id.btn_exchange) {
            doExchange();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
            }
        }

        // No request code is handled here; everything goes on to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 个人资料
     *
     * @param roomUserInfo
     */
    public void updateUserinfo(RoomUserInfo roomUserInfo) {
        tv_nickname.setText(roomUserInfo.nickname);
    }

    public void updateNickname(String nickname) {
        tv_nickname.setText(nickname);
        LiveSDKManager.getInstance().setUserName(nickname);
    }


    /**
     * 金币兑换
     */
    private void doExchange() {
        GAlertDialog.Builder builder = new GAlertDialog.Builder(this);
        final EditText editView = (EditText) (View.inflate(this, R.layout.exchange_edittext, null));
        String msg1 = getResources().getString(R.string.text_total_amount);
        String msg2 = getResources().getString(R.string.text_exchange_amount);
        String msg = msg1 + String.valueOf(currentPeas) + "\n" + msg2;
        builder.setMessage(msg);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Editable editable1 = editView.getText();
                String str1 = "0";
                // Empty input counts as "0"; Double.valueOf then intValue truncates decimals, so
                // 12.7 becomes 12.
                if (TextUtils.isEmpty(editable1)) {

                } else {
                    str1 = editable1.toString().trim();
                }
                count = Double.valueOf(str1).intValue();

                if (count == 0) {
                    new GAlertDialog.Builder(PersonalInfoActivity.this).setMessage("你还没有可乐豆无法兑换").setNegativeButton("确定", null)
                            .create().show();
                } else {
                    // Compared with peas as it stands; while peas is still "-1", every positive
                    // amount is refused as insufficient.
                    if (count > Double.valueOf(peas).intValue()) {
                        ToastUtils.showToast(PersonalInfoActivity.this, "可乐豆不足");
                    } else {
                        exchanged(count);
                    }
                }

            }
        });
        builder.show();
    }

    protected void exchanged(int count) {
        showAnimLoading("正在兑换&#8230;", false, true);
        // The amount is sent as a decimal string; the result comes back as a UserBalance event.
        request.sendExchangeGold(String.valueOf(count));
    }

    public void fillData(UserBalance userBalance) {
        tv_guagua_coin.setText(userBalance.money);
        tv_guagua_bean.setText(userBalance.keLeDou);
        // Keeps both the raw string for validation and its truncated int for the dialog message.
        peas = userBalance.keLeDou;
        currentPeas = Double.valueOf(peas).intValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        // Releases identityView before the activity finishes.
        identityView.destory();
        super.finish();
    }

}
