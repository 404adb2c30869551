/*
 * Screen shown when entering the room is forbidden; it inflates its layout into itself, and its
 * go-home button posts RoomEvent.Close on the EventBus, leaving the closing to subscribers of that
 * event.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.event.RoomEvent;

/**
 *
 * 禁止进直播间界面
 */
public class RoomForbidView extends FrameLayout implements View.OnClickListener {

    public RoomForbidView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.li_room_status_forbid, this, true);

        this.findViewById(R.id.btn_go_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_home) {
            EventBusManager.getInstance().post(new RoomEvent.Close());
        }
    }
}
