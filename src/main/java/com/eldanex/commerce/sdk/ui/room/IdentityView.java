package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;

import com.eldanex.modules.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户身份图标 on the profile pages: the room's identity row, emptied when the page closes.
 */
public class IdentityView extends RoomUserIdentityView {

    public IdentityView(Context context) {
        super(context);
    }

    public IdentityView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /** Shows the nobility badge of a user info reply ("user_level"). */
    public void setData(String userInfoJson) {
        removeAllViews();
        try {
            int icon = getNobilityIcon(new JSONObject(userInfoJson).optInt("user_level"));
            if (icon != 0) {
                addView(createView(icon));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    public void release() {
        destory();
    }

    public void destory() {
        removeAllViews();
    }
}
