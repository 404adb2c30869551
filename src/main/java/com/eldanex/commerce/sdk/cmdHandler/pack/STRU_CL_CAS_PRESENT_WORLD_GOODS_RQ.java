/*
 * Holds one request to buy goods and send them to a user, possibly on another station, with item,
 * tier and count, a description, a scope flag, the receiver's station and the sender's session
 * key.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_WORLD_GOODS_RQ implements Serializable {

	public int m_lRoomID;							/// 房间ID
	public long m_i64UserID;					    /// 发送该信息的UserID
	public long m_i64RecvUserID;                    /// 接收者UserID
	public String m_szRecvUserNickName;			    /// 接收者昵称
	public int m_lBaseGoodsID;                      /// 背包的物品ID
	public int m_lGoodsID;                          /// 包裹对应的梯队ID
	public int m_lGoodsCount;                       /// 包裹数量
	public String m_szDescript;                     /// 自定义描述
    public int m_lActionProperty;                   /// 0代表自己，1代表全部
    public int m_lSessionKey;   //会话校验码
    public byte m_byRecvUserStationId;   //接收者所在站点ID
    public int m_lRecvProperty;
}
