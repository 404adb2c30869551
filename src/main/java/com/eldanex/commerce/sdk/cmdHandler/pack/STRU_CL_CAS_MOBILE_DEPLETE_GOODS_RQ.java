package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 移动端礼物消耗请求
 */
public class STRU_CL_CAS_MOBILE_DEPLETE_GOODS_RQ implements Serializable {

	private static final long serialVersionUID = 1L;

	public int m_lRoomID; // / 房间ID
	public long m_i64SendUserID; // / 发送用户ID
	public long m_i64SendEquipState; // / 发送用户装备状态
	public String m_szSendNickName; // / 发送用户昵称
	public int m_lSessionKey; // / 发送用户校验key
	public long m_i64RecvUserID; // / 接收用户ID
	public long m_i64RecvEquipState; // / 接收用户装备状态
	public int m_lBaseGoodsID; // /背包的物品ID
	public int m_lGoodsCount; // / 物品数量
	public int m_lOemID; //渠道ID
    public byte m_byType; // 文字：0/图片1/消息表情2/富文本3
    public byte m_byScope; // 群发范围，0：房间群发，1：用户选择群发
    /**
     * The colour is a plain int, e.g. 0xFF0000 is stored as 16711680.
     */
    public int m_dwFontColor; //文字颜色，以十进制记录
    /**
     * A signed byte: sizes above 127 read back negative unless masked, e.g. 200 becomes -56.
     */
    public byte m_byFontSize; //文字大小
    public String m_szFontName; //文字字体
    public String m_strMsgText; //消息内容
	public long m_i64SendEquipState2;//发送用户效果状态2
	public long m_i64RecvEquipState2;//接收用户效果状态2

}
