/*
 * On every broadcast it receives, it calls privateMicChangePublic on the RoomActivity passed to
 * its constructor.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoPrivateReciver extends BroadcastReceiver
{

    public RoomActivity mcontext;

    public VideoPrivateReciver(RoomActivity context)
    {
        super();
        mcontext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
            // The intent's action and extras are not read.
            mcontext.privateMicChangePublic();
    }
}
