/*
 * Confirms a withdrawal of the amount passed in the intent and shows the user's avatar and name
 * beside it. The confirm button sends the request with the user id and amount and shows a loading
 * animation. The reply comes through the event bus, registered in onCreate and unregistered in
 * onDestroy. On success it opens the success screen with the same amount and closes this one. On
 * failure it shows the server's message.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WithdrawConfirmResolve;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalWithdrawConfirmActivity extends LiveBaseFragmentActivity {

    private static final String TITLE = "确认提现";

    /**
     * Read as an int. When the extra is missing, it defaults to 0, so the screen shows "0元" and
     * confirming sends 0.
     */
    public static final String EXTRA_RMB_AMOUNT = "extra_rmb_amt";
    public static final String EXTRA_WCHAT_HEAD = "extra_wchat_head";
    public static final String EXTRA_WCHAT_ACCOUNT = "extra_wchat_account";

    /**
     * Filled from UserManager.getUserID() in onCreate and sent with the withdrawal request.
     */
    private long guagua_id;
    private String mWchatHead;
    private String mWchatAccount;
    private int mRmbAmount;

    private TextView accountName;
    private TextView tvRmbAmt;
    private BillingRequest mBillingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_withdraw_confirm);
        setTitle(TITLE);
        EventBusManager.getInstance().register(this);
        // Must run before setText below, because it is what assigns tvRmbAmt and accountName.
        initView();
    	mRmbAmount = getIntent().getIntExtra(EXTRA_RMB_AMOUNT, 0);
        SimpleDraweeView headView = (SimpleDraweeView)findViewById(R.id.img_withdraw_wchat_head);
        String uri = UserManager.getUser().face;
        // An empty face string leaves the image the layout provides.
        if (!TextUtils.isEmpty(uri)) {
            headView.setImageURI(Uri.parse(uri));
        }
        tvRmbAmt.setText(mRmbAmount + "元");
        accountName.setText(UserManager.getUserName());
        guagua_id = UserManager.getUserID();
        // Created last in onCreate, so the confirm button works only after onCreate finishes.
        mBillingRequest = new BillingRequest();
    }
    
    private void initView() {
    	tvRmbAmt = (TextView)findViewById(R.id.tv_withdraw_rmb_amt);
    	accountName = (TextView)findViewById(R.id.tv_withdraw_wchat_account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
        // Each click sends a new request. The loading animation stays until the reply event
        // dismisses it.
        case R.id.btn_withdraw_confirm:
            mBillingRequest.reqTiXianConfirm(guagua_id, mRmbAmount);
            showAnimLoading();
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWithdrawConfirm(WithdrawConfirmResolve confirmResolve) {
        dismissAnimLoading();
        if (confirmResolve.isSuccess()) {
            Intent intent = new Intent(PersonalWithdrawConfirmActivity.this, PersonalWithdrawSuccessActivity.class);
            // The amount goes out under the success screen's own key, which it reads as an int.
            intent.putExtra(PersonalWithdrawSuccessActivity.EXTRA_RMB_AMOUNT, mRmbAmount);
            startActivity(intent);
            // Finishing here means going back from the success screen does not return to this
            // confirmation.
            finish();
        } else {
        	ToastUtils.showToast(this, confirmResolve.getMessage());
        }
    }
}
