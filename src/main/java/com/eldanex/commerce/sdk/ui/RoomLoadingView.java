/*
 * Fills itself from the li_room_status_loading layout and loads the given head image URI into its
 * drawee, if one is given.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.eldanex.commerce.sdk.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 *
 * 直播间加载界面: the anchor's picture until the first video frame arrives
 */
public class RoomLoadingView extends FrameLayout {

    public RoomLoadingView(Context context, String anchorHead) {
        super(context);

        // Attaching to this view makes the layout's children its own children.
        LayoutInflater.from(context).inflate(R.layout.li_room_status_loading, this, true);

        // Null or empty leaves the drawee as the layout defines it.
        if (!TextUtils.isEmpty(anchorHead)) {
            ((SimpleDraweeView) this.findViewById(R.id.sdv_loading_anchor_head)).setImageURI(Uri.parse(anchorHead));
        }
    }
}
