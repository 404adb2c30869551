package com.eldanex.commerce.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen (sign-in and share): hands WeChat's request or answer to the screens on
 * the event bus (e.g. PersonalDiamondActivity takes a SendAuth.Resp) and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WXAPIFactory.createWXAPI(this, ApiConstant.WCHAT_APPID);
		mApi.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mApi.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		EventBusManager.getInstance().post(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		EventBusManager.getInstance().post(resp);
	}
}
