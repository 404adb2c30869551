/*
 * Holds one gift notice: sender and receiver ids and nicknames, the item id, tier id and count,
 * and a free-text description.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID implements Serializable {

	private static final long serialVersionUID = 1L;

	public int m_lRoomID; //						/// 房间ID
	public long m_i64UserID; //					/// 发送该信息的UserID
	public String m_szSrcNickName; //	/// 用户昵称
	public long m_i64RecvUserID; //	/// 接收者UserID
	public String m_szRecvNickName; //	/// 接收者昵称
	public int m_lBaseGoodsID; //				/// 背包的物品ID
	public int m_lGoodsID; //	/// 包裹对应的第几梯队ID，如果为0,则按一次计算
	public int m_lGoodsCount; //			/// 包裹数量
	public String m_szDescribe; //	/// 自定义描述

}
