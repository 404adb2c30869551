/*
 * Creates its own container view in code and places the fragment in it.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

/** Hosts the red-diamond and VIP purchase (RechargeRedDiamondFragment) for a room (extra "roomid"). */
public class RedDiamondWithAristocraticPrivilegeActivity extends LiveBaseFragmentActivity {

    /**
     * A fixed id for the FrameLayout lets the fragment manager find the container again after the
     * activity is recreated.
     */
    private static final int CONTENT_ID = 0x7f0f0001;

    String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("红钻与贵族特权");
        roomId = getIntent().getStringExtra("roomid");
        FrameLayout content = new FrameLayout(this);
        content.setId(CONTENT_ID);
        setContentView(content);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would give two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(CONTENT_ID, new RechargeRedDiamondFragment()).commit();
        }
    }
}
