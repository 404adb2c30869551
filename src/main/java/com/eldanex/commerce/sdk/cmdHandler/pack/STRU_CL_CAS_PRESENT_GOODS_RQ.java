/*
 * Holds one gift request between two users in a room, with item, tier and count, a private flag, a
 * result byte and a description.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_RQ implements Serializable {

	/**
	 * Changing this value makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1000013L;

	public int m_lRoomID; //				/// 房间ID
	public long m_i64UserID; //					/// 发送该信息的UserID
	public long m_i64RecvUserID; //				/// 接收者UserID
	public int m_lBaseGoodsID;                        //背包的物品ID
	public int m_lGoodsID; //包裹对应的梯队ID
	public int m_lGoodsCount; //				/// 包裹数量

	public byte m_bIsPrivate;
	public byte m_byResult;
	public String m_szDescribe; //			/// 自定义描述
}
