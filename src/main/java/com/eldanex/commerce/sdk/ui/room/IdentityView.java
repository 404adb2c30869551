package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户身份图标 on the profile page: the room's identity row, emptied when the page closes.
 */
public class IdentityView extends RoomUserIdentityView {

    public IdentityView(Context context) {
        super(context);
    }

    public IdentityView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void destory() {
        removeAllViews();
    }
}
