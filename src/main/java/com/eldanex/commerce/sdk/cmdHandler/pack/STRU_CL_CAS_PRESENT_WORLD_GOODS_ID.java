/*
 * Holds one notice of goods sent between users who may be on different stations. Besides ids,
 * nicknames, item, tier and count, it carries the bean and coin amounts the receiver got, the
 * channel id and the sender's online state.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_WORLD_GOODS_ID implements Serializable {

	public int m_lRoomID;							/// 房间ID
    public long m_i64UserID;						/// 发送该信息的UserID
    public byte m_byUserStationID;					/// 发送者所在站点ID
    public String m_szUserNickName;				/// 发送者昵称
    public long m_i64RecvUserID;					/// 接收者UserID
    public byte m_byRecvUserStationId;				/// 接收者所在站点ID
    public String m_szRecvUserNickName;			/// 接收者昵称
	public int m_lBaseGoodsID;						/// 背包的物品ID
	public int m_lGoodsID;							/// 包裹对应的第几梯队ID，如果为0,则按一次计算
	public int m_lGoodsCount;						/// 包裹数量
	public String m_szDescribe;					/// 自定义描述
	/**
	 * Counts the tiers sent, whereas the V3 gift notice's total is tiers times count.
	 */
	public int m_lGoodsTotal;				        /// 梯队数量（赠送多少个梯队）
	public float m_fRecvBeanAmount;				/// 接收者接收的豆数量
	public float m_fRecvCoinAmount;				/// 接收者接收的币数量
	public int m_lOtherPara;				        /// 其它信息
	public int m_lOemID;							/// OEM渠道Id
	public int m_lOnlineState;				        /// 发送者在线状态
}
