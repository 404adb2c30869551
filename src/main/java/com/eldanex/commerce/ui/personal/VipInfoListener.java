/*
 * Fills the fragment's VIP section from the VIP info reply. It hides the section when is_vip is
 * false or missing; otherwise it shows the section with the name, days, price, expiry and
 * description.
 */
package com.eldanex.commerce.ui.personal;

import android.view.View;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.guagua.net.module.CommonModule;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's VIP state: shown in the VIP section when the user is a VIP (is_vip). */
class VipInfoListener extends ResponseListener {

    private final RechargeRedDiamondFragment fragment;

    VipInfoListener(RechargeRedDiamondFragment fragment) {
        super(CommonModule.VIP_INFO);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String action, String content) {
        // When vipLayout is null, the reply is dropped and none of the VIP text views are touched.
        if (fragment.vipLayout == null) {
            return;
        }
        JSONObject vip;
        try {
            vip = new JSONObject(content);
        } catch (JSONException e) {
            // A reply that can't be parsed leaves the section as it was.
            return;
        }
        if (!vip.optBoolean("is_vip")) {
            fragment.vipLayout.setVisibility(View.GONE);
            return;
        }
        fragment.vipLayout.setVisibility(View.VISIBLE);
        // optString returns "" for a missing key, so a missing field shows as empty text, not as
        // an error.
        fragment.vipNameText.setText(vip.optString("vip_name"));
        fragment.vipDaysText.setText(vip.optString("days"));
        fragment.vipPriceText.setText(vip.optString("price"));
        fragment.vipExpireText.setText(vip.optString("expire"));
        fragment.vipTipText.setText(vip.optString("description"));
    }
}
