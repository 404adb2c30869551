package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;

import java.util.ArrayList;

/**
 * 麦上主播: one name per occupied mic; the anchor of the video shown is in bold.
 */
public class AnchorView extends LinearLayout {

    private RoomActivity roomActivity;

    private ArrayList<STRU_MIC_STATE_INFO> micList;

    private int videoIndex = 0;

    public AnchorView(Context context) {
        super(context);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(RoomActivity roomActivity) {
        this.roomActivity = roomActivity;
    }

    public void setMicList(ArrayList<STRU_MIC_STATE_INFO> micList) {
        this.micList = micList;
        removeAllViews();
        if (roomActivity == null || micList == null) {
            return;
        }
        for (STRU_MIC_STATE_INFO mic : micList) {
            if (mic.m_i64SpeakUserID > 0) {
                TextView name = new TextView(roomActivity);
                name.setSingleLine(true);
                name.setPadding(8, 0, 8, 0);
                name.setText(mic.anchor != null ? mic.anchor.guaguaName : String.valueOf(mic.m_i64SpeakUserID));
                name.setTypeface(null, mic.m_sMicIndex == videoIndex ? Typeface.BOLD : Typeface.NORMAL);
                addView(name);
            }
        }
    }

    /** The video shown: mic index of the public mics. */
    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    /** The mic of the video shown, null before the mic list has come. */
    public STRU_MIC_STATE_INFO getAnchorInfo() {
        return micList != null && videoIndex < micList.size() ? micList.get(videoIndex) : null;
    }

    public void refresh() {
        setMicList(micList);
    }
}
