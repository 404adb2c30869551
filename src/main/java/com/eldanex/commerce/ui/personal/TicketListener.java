/*
 * Handles the lottery draw reply. On success it stores the won slot and sets the flags that let
 * the running marquee stop there. On failure or a bad reply it stops the GIF ticker and the timer,
 * lets the user interact again and shows the message.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.lib.gif.GifTicker;
import com.eldanex.modules.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The draw's result: the won slot (0 to 15) where the marquee is to stop. */
class TicketListener extends ResponseListener {

    private final SweepStakeActivity activity;

    TicketListener(SweepStakeActivity activity) {
        super(HomeDataModule.LOTTERY_DRAW);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        try {
            // The modulo keeps the index inside bottomBorderSlots, e.g. with 16 slots a slot of 17
            // becomes 1.
            activity.selectedSlot = new JSONObject(content).getInt("slot") % activity.bottomBorderSlots.length;
            activity.isDrawing = true;
            activity.stopAnimation = true;
        } catch (JSONException e) {
            // A malformed reply takes the failure path with code 0, so the user can draw again.
            onFailure(action, 0, e.getMessage());
        }
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        if (activity.gifAnimation != null) {
            GifTicker.getInstance().remove(activity.gifAnimation);
        }
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        activity.canInteract = true;
        ToastUtil.show(activity, message);
    }
}
