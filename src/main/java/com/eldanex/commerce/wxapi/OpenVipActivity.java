/*
 * Lets the user buy a membership through a room's agent. It fetches the agent ID, places a fixed
 * 200 order through BillingRequest, checks the order that comes back and passes it to the Heepay
 * plugin. It then sends the payment result to a success or failure screen. Server replies arrive
 * as event bus events handled on the main thread, so onCreate registers before it sends its
 * requests, and onDestroy unregisters. The agent ID that onGetAgentID stores is the one the order
 * request later sends.
 */
package com.eldanex.commerce.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.AgentID;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.personal.RechargeVipFailActivity;
import com.eldanex.commerce.ui.personal.RechargeVipOkActivity;
import com.heepay.plugin.api.HeepayPlugin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenVipActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
	/**
	 * Expected price: onEventVipOrder goes on to payment only when the server's rmbAmount parses
	 * to this value.
	 */
	private int money = 200;

	private GButton btn_recharge_red;
	private RoomRequest mRoomRequest;
	private BillingRequest request;
	private long chargeMoney = 0;
	private long addCoin = 0;
	private TextView vip_agentId;
	private String agentId;
	private int roomId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openvip);
		setTitle("办理会员");
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		EventBusManager.getInstance().register(this);
		initView();
		// Defaults to 0 when the launching intent has no room ID, and that 0 is then sent as the
		// agent lookup key.
		roomId = getIntent().getIntExtra("roomId", 0);
		request = new BillingRequest();
		mRoomRequest = new RoomRequest();
		mRoomRequest.reqRoomUserInfo(LiveSDKManager.getInstance().getUid());
		// The reply comes back as an AgentID event to onGetAgentID.
		mRoomRequest.sendAgentIDRequest(roomId + "");
	}

	private void initView() {
		vip_agentId = (TextView) findViewById(R.id.vip_agentId);
		vip_agentId.setOnClickListener(this);
		btn_recharge_red = (GButton) findViewById(R.id.btn_recharge_red);
		btn_recharge_red.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_agentId:
			mRoomRequest.sendAgentIDRequest(roomId + "");
			// Blocks repeat taps until onGetAgentID answers; only its failure branch makes the
			// label clickable again.
			vip_agentId.setClickable(false);
			vip_agentId.setText("正在获取代理商ID，请稍后...");
			break;
		case R.id.btn_recharge_red:
			String user_id = String.valueOf(UserManager.getUser().guagua_id);
			String ordertype = "10";
			String payType = "54";
            String rmb_amount = "200";
			// Stays null until onGetAgentID has stored a non-empty ID.
			String agent_id = agentId;
			String goods_id = "3517";
            if(Utils.isNetworkAvailable(this)){
                showAnimLoading();
                // The order reply goes to onEventVipOrder, which dismisses the loading animation
                // shown above.
                request.reqWXVipOrder(user_id, ordertype, payType, rmb_amount, agent_id, goods_id);
            }else {
                ToastUtils.showToast(OpenVipActivity.this, R.string.network_unreachable,
                        true);
            }
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVipOrder(RechargeOrderBean vipOrder) {
		dismissAnimLoading();
		if (vipOrder.isSuccess()) {
			// Any heepayResult other than "0" stops here with the server's error text; only "0"
			// goes on to payment.
			if(!vipOrder.heepayResult.equals("0")){
				toast(vipOrder.heepayErrorMessage);
			}else{
					chargeMoney = Long.valueOf(vipOrder.rmbAmount);
					addCoin = Long.valueOf(vipOrder.moneyAmount);
					// Example: rmbAmount "200" equals money and continues; "100" shows the amount
					// error and no payment starts.
					if(money == Integer.valueOf(vipOrder.rmbAmount).intValue()){
						if (!TextUtils.isEmpty(vipOrder.heepayToken_id) && !TextUtils.isEmpty(vipOrder.MCHID) && !TextUtils.isEmpty(vipOrder.orderNo)) {
							// The plugin receives the token, merchant ID and order number joined
							// by commas, with a fixed trailing field.
							String mytoken = vipOrder.heepayToken_id+","+vipOrder.MCHID+","+vipOrder.orderNo+",30";
							HeepayPlugin.pay(this, mytoken);
						}else{
							toast("服务器订单有误");
						}
					}else{
						toast("服务器金额有误");
					}
			}
		}else{
			ToastUtils.showToast(OpenVipActivity.this, vipOrder.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null != data){
			// Results with other codes show nothing and open no screen; a result with no data is
			// not even passed to super.
			if (resultCode == 4128) {
				String respCode = data.getExtras().getString("respCode");
				if ("01".equals(respCode)) {
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, RechargeVipOkActivity.class);
					startActivity(intent);
				}	
				// "00" shows a processing message but still opens the failure screen, the same as
				// "-1".
				if ("00".equals(respCode)) {
					Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();;
					Intent intent = new Intent(this, RechargeVipFailActivity.class);
					startActivity(intent);
				}
				if ("-1".equals(respCode)) {
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, RechargeVipFailActivity.class);
					startActivity(intent);
				}
			}
		
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetAgentID(AgentID agentID){
		if(agentID.isSuccess()){
			if(!TextUtils.isEmpty(agentID.agentId)){
				agentId = agentID.agentId;
				vip_agentId.setText("服务代理商ID："+agentId);
				vip_agentId.setClickable(false);
				// The order button is enabled here, once there is an agent ID to put in the order.
				btn_recharge_red.setEnabled(true);
			}else{
				ToastUtils.showToast(OpenVipActivity.this, "获取代理失败,请重试！");
			}
		}else{
			ToastUtils.showToast(OpenVipActivity.this, "获取代理失败,请重试！");
			// Only this branch lets the user tap the label to request the ID again; an empty ID on
			// success leaves it unclickable.
			vip_agentId.setText("获取代理失败，点击重新获取");
			vip_agentId.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

}
