/*
 * Handles "videoIndex" broadcasts. A valid index extra moves the video pager to that page and
 * passes the page's view to the activity's changeNomalVideosMode.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoReciver extends BroadcastReceiver
{

    public RoomActivity context;
    public VideoViewGroup videoViewGroup;

    public VideoReciver(RoomActivity context,VideoViewGroup videoViewGroup)
    {
        super();
        this.videoViewGroup = videoViewGroup;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("videoIndex"))
        {
            int index = intent.getIntExtra("index", -1);
            // A missing extra gives -1 and is ignored, and so is any index of 3 or more. Only
            // pages 0 to 2 are accepted.
            if (index >=0 && index < 3)
            {
                // Inside onReceive the parameter context shadows the field, so the cast applies to
                // the Context delivered to the receiver.
                videoViewGroup.videoViewPager.setCurrentItem(index);
                ((RoomActivity)context).changeNomalVideosMode(videoViewGroup.pageViews.get(index));
            }
        }
    }
}
