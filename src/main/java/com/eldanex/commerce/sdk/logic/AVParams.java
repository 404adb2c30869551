/*
 * Holds the audio/video session state for one room, mostly in static fields, plus two per-mic
 * instances for mic positions 0 and 2 reached through getAVParams. getNextCMSAddress walks the
 * proxy server list round-robin and builds a CMSAddress for roomId, storing it in curCMSAddress.
 * resetAll clears the shared state. mediaState is static, so reset() on either instance clears the
 * same field, and hasAnchor gives the same answer for both instances.
 */
package com.eldanex.commerce.sdk.logic;

import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.room.pack.up.STRU_UP_SVR_PROXY_ADDR_RS;
import com.eldanex.commerce.sdk.room.pack.up.STRU_UP_SVR_SERVER_ADDR;

import java.util.ArrayList;

/**
 * 音视频参数
 */
public class AVParams {
    private static AVParams mic0 = new AVParams();
    private static AVParams mic2 = new AVParams();
    /**
     * Lists mic positions 0 and 2, matching the two instances that getAVParams hands out.
     */
    public static ArrayList<Integer> MIC_INDEX = new ArrayList<Integer>();
    static {
        MIC_INDEX.add(0);
        MIC_INDEX.add(2);
    }
    public static int roomId;

    /**
     * 视频设置
     */
    public static STRU_VIDEO_CONFIG_INFO videoConfig = null;
    /**
     * 音频设置
     */
    public static STRU_AUDIO_CONFIG_INFO audioConfig = null;

    /**
     * mic两个主播音视频信息(麦位状态)
     */
    public static STRU_MIC_STATE_INFO_V2 mediaState = null;

    /**
     * 麦位状态
     */
    public STRU_CL_CAS_MIC_STATE_ID_V2 micStateInfo = null;

    /**
     * 服务器地址列表
     */
    public static STRU_UP_SVR_PROXY_ADDR_RS curCMSAddressList;
    public static CMSAddress curCMSAddress;

    //推流地址
    public static CMSAddress curCMSUploadAddress;

    /**
     * Index of the entry the next getNextCMSAddress call returns. It is wrapped to 0 only when
     * read, so after the last entry it can equal the array length.
     */
    public static int curCMSIndex = 0;
    
    public void reset() {
        mediaState = null;
    }

    /**
     * True only when mediaState is set and its speaking user id is positive; this state is shared
     * by both instances.
     */
    public boolean hasAnchor() {
        return mediaState != null && mediaState.m_i64SpeakUserID > 0;
    }

    public CMSAddress getCurCMSAddress() {
        return curCMSAddress;
    }

    /**
     * Example with three addresses and curCMSIndex 2: entry 2 is returned and the index becomes 3;
     * the next call wraps to 0 and returns entry 0. A null or empty list returns null and leaves
     * curCMSAddress unchanged.
     */
    public CMSAddress getNextCMSAddress() {
        if (curCMSAddressList == null || curCMSAddressList.m_oServerAddr.length == 0) {
            return null;
        } else {

            // 每次取上次索引的下一个地址，如果指针到队尾，就从头开始
            curCMSIndex = curCMSIndex < curCMSAddressList.m_oServerAddr.length ? curCMSIndex : 0;
            
            STRU_UP_SVR_SERVER_ADDR oCAVAddr = curCMSAddressList.m_oServerAddr[curCMSIndex];

            CMSAddress cmsAddress = new CMSAddress();
            cmsAddress.roomIp = oCAVAddr.getIp();
            cmsAddress.roomPort = oCAVAddr.m_wPort;
            // Uses the static roomId as it stands, which is 0 unless it was set before this call.
            cmsAddress.roomId = roomId;
            curCMSAddress = cmsAddress;
            curCMSIndex++;
        }
        
        return curCMSAddress;
    }
    /**
     * Calling reset() on mic0 clears the shared mediaState. The per-instance micStateInfo fields
     * and MIC_INDEX are left untouched.
     */
    public static void resetAll() {
        mic0.reset();
        mic2.reset();
        roomId = 0;
        videoConfig = null;
        audioConfig = null;
        curCMSAddressList = null;
        curCMSAddress = null;
        curCMSUploadAddress = null;
        curCMSIndex = 0;
    }

    /**
     * Any position other than 0, including 1 or a negative value, returns the mic2 instance.
     */
    public static AVParams getAVParams(int position) {
        return position == 0 ? mic0 : mic2;
    }

}
