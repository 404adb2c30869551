/*
 * Holds one gift notice in a fuller form than STRU_CL_CAS_PRESENT_GOODS_ID. For both receiver and
 * sender it adds role, equipment state and in-room state next to id and nickname, and it adds a
 * total count.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V3 implements Serializable {

	/**
	 * Differs from the 1L used by the other message classes. Changing it makes objects serialized
	 * under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1000011L;

	public long m_i64RecvUserID; //						/// 接收用户ID

	public byte m_byRecvUserRule; //					/// 接收用户身份类型
	
	public long m_i64RecvEquipState; //					/// 接收用户装备状态

	public String m_szRecvNickName; //				/// 接收用户昵称

	public int m_lRecvUserState; //					/// 接收用户在房间内的状态

	public int m_lRoomID; //						/// 赠送礼物时所在房间ID

	public long m_i64SenderUserID; //					/// 礼物赠送者用户ID 

	public byte m_bySenderUserRule; //					/// 礼物赠送者用户身份类型
	
	public long m_i64SenderEquipState; //				/// 礼物赠送者装备状态 

	public String m_szSenderNickName; //			/// 礼物赠送者用户昵称 

	public int m_lSenderUserState; //				/// 礼物赠送者在房间内的状态 

	public int m_lBaseGoodsID; //				/// 背包的物品ID

	public int m_lGoodsID; //	/// 包裹对应的第几梯队ID，如果为0,则按一次计算

	public int m_lGoodsCount; //			/// 包裹数量

	public String m_szDescribe; //	/// 自定义描述

	/**
	 * Per its note this is tiers times count, e.g. a count of 10 for 3 tiers gives 30.
	 */
	public int m_lGoodsTotal; //					/// 赠送梯队礼物总数量(梯队×数量)
}
