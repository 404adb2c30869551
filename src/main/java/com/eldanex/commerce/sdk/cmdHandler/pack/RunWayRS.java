/*
 * Holds the fields for one marquee announcement about a gift: sender and receiver each with uid,
 * nickname and station, plus room, gift ids, count and send time.
 * STRU_CL_CQS_PRESENT_WORLD_GOODS_ID carries one in its runWayRS field.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class RunWayRS implements Serializable {

    private static final long serialVersionUID = 1L;

    public String m_szDescript;         //描述信息,通知消息默认暂时为此
    public int roomID;
    public String roomName;
    public String sendStationName;
    public int m_bySendStationID;
    public String resvStationName;
    public int m_byRecvUserStationID;
    public long sendUid;
    public String sendNickName;
    public long recvUid;
    public String recvNickName;
    public int goodsCount;//礼物个数
    public int giftType;//礼物类型
    public int goodsID;//礼物ID
    public long sendTime;//赠送的时间
    public int baseGoodsID;//motionID
}
