package com.eldanex.commerce.sdk.webcmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/**
 * What the web commands do from a web page; a host overrides the ones it wants otherwise.
 */
public class DefaultWebCmdHandler {

    protected Activity mActivity;

    public DefaultWebCmdHandler(Activity activity) {
        mActivity = activity;
    }

    public void enterRoom(String roomId, String roomName, String roomFace, String activityid) {
        RoomUtils.enterRoom(mActivity, roomId, roomName, roomFace, null, null);
    }

    /**
     * 切换首页tab: a web page closes and leaves the home tabs beneath it
     */
    public void changeTab(int tabIndex, String bannerUrl) {
        mActivity.finish();
    }

    public void enterWeb(String url, String activityid) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, url);
        intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
        mActivity.startActivity(intent);
    }

    public void enterOutWeb(String url, String activityid) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void enterRecharge(String agentId, String rechargeType, String rechargeHmac, String activityid, String orderfee) {
        RoomUtils.enterSelectRechargeType(mActivity, null, null, false);
    }

    /**
     * 抽奖: the SDK has no sweepstake screen of its own; a host with one overrides this.
     */
    public void enterSweepStake() {
    }

    public void onEnterLogin() {
        RoomUtils.showLoginDialog(mActivity, "活动web页");
    }
}
