/*
 * Routes clicks on the personal tab's views, by view id, to the fragment's actions or to other
 * screens. A login gate runs first for ids that the fragment's viewGroupHelper contains. The
 * switch then picks the action, and ids it does not list do nothing.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.eldanex.commerce.util.ActivityUtils;

/** Clicks of the "mine" tab; the ids of viewGroupHelper need a signed-in user first. */
class PersonalClickListener implements View.OnClickListener {

    /**
     * These constants are compared with View.getId(), so each must equal the id of its view
     * exactly.
     */
    private static final int LOGOUT = 2131362253;
    private static final int HEADER = 2131362243;
    private static final int EDIT = 2131362241;
    private static final int LOGIN = 2131362268;
    private static final int UNVERIFIED = 2131362249;
    private static final int SIGN_HINT = 2131362250;
    private static final int SETTINGS = 2131362261;
    private static final int RECHARGE = 2131362266;
    private static final int VIP = 2131362256;
    private static final int BLUETOOTH = 2131362263;

    private final PersonalFragment fragment;

    PersonalClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If viewGroupHelper is null, no id is gated. When checkLogin returns false for a gated
        // id, the click is dropped before the switch.
        if (fragment.viewGroupHelper != null && fragment.viewGroupHelper.contains(id) && !fragment.checkLogin()) {
            return;
        }
        switch (id) {
            case LOGOUT:
                fragment.showLogoutDialog();
                break;
            case LOGIN:
                fragment.startLogin();
                break;
            case HEADER:
            // These four ids all lead to the personal info screen.
            case EDIT:
            case UNVERIFIED:
            case SIGN_HINT:
                fragment.openPersonalInfo();
                break;
            case SETTINGS:
                fragment.startActivity(new Intent(fragment.getActivity(), SystemSettingActivity.class));
                break;
            case RECHARGE:
                fragment.startActivity(new Intent(fragment.getActivity(), RechargeActivityV2.class));
                break;
            case VIP:
                ActivityUtils.startVipPay(fragment.getActivity(), "1");
                break;
            case BLUETOOTH:
                // Bluetooth opens the system settings screen through an implicit intent, not one
                // of the app's own activities.
                fragment.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            default:
                break;
        }
    }
}
