/*
 * Holds one world-gift notice as relayed between stations: the room, the sender and receiver with
 * station ids and names, nicknames and two equipment states each, the item, tier and count, and
 * the send time. It also holds a RunWayRS object with the extra fields a marquee needs.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CQS_PRESENT_WORLD_GOODS_ID implements Serializable {

    public int m_lRoomID;                       /// 房间ID
    public String m_szRoomName;                 /// 房间名称
    public long m_i64WorldGiftID;               /// 世界赠送礼物ID信息
    public long m_i64UserID;                    /// 该用户的UserID
    public long m_i64RecvUserID;                /// 接收者的UserID
    /**
     * Station ids are bytes, so a value above 127 reads back negative unless masked with 0xFF,
     * e.g. 200 is stored as -56.
     */
    public byte m_bySendUserStationID;          /// 发送者所在站点ID
    public byte m_byRecvUserStationID;          /// 接收者所在站点ID
    /**
     * Besides the sender's and receiver's stations, a third station id and name are kept here and
     * in m_szSendStationName.
     */
    public byte m_bySendStationID;              /// 站点ID
    public String m_szSendUserStationName;      /// 发送礼物者所在站点名称
    public String m_szRecvUserStationName;      /// 接收礼物者所在站点名称
    public String m_szSendStationName;          /// 站点名称
    public String m_szUserNickName;             /// 用户昵称
    public String m_szRecvUserNickName;         /// 接收者用户昵称
    public int m_lBaseGoodsID;                  /// 背包的物品ID
    public int m_lGoodsID;                      /// 包裹对应的梯队ID
    public int m_lGoodsCount;                   /// 包裹数量
    public String m_szDescript;                 /// 自定义描述
    public int m_lActionProperty;               /// 0代表自己，1代表全部
    public long m_i64SendUserEquipState;         //发送礼物用户装备状态
    public long m_i64RecvUserEquipState;         //接收礼物用户装备状态
    public long m_i64SendUserEquipState2;         //发送礼物用户装备状态2
    public long m_i64RecvUserEquipState2;         //接收礼物用户装备状态2
    public long m_i64SendTime;                    //赠送的时间
    public int m_lOtherPara;                 /// 其他属性
    /**
     * A nested object rather than copied fields. It stays null until some code assigns it, so
     * readers must allow for null.
     */
    public RunWayRS runWayRS;                     //跑马灯需要的额外字段
    public int m_lOemID; //渠道
}
