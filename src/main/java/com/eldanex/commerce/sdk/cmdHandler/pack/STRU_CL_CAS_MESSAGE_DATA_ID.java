/*
 * Holds one chat message. The routing fields say who sent it, to whom and whether it is private or
 * a welcome line, while txtMsg and the font and effect fields describe how the text is shown.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MESSAGE_DATA_ID implements Serializable {

	private static final long serialVersionUID = 1L;

    public int m_lRoomID; //					/// 房间ID
    public long m_i64DstUserID; //					/// 发送的目的UserID，如果为0，则广播到房间所有用户(直播)
    public long m_i64UserID; //						/// 该用户的UserID
    public int m_nSessionKey; //					/// TCP包校验码
    public byte m_bIsPrivate; //					/// 是否私聊消息(0,否;非0,是)
    public byte m_byWelcomeWord;            //欢迎词（0：普通聊天；1：欢迎词)
    /**
     * A short, so a stored length can be at most 32767.
     */
    public short m_wDataLen; //						/// 消息长度
    public String m_szDataBuff; //					/// 消息内容
    public boolean m_bSendToDestUser; //				/// 是否向目的用户发送消息
    
	/**
	 * 消息文本
	 */
	public String txtMsg;
	/**
	 * 字体
	 */
	public String fontName;
	/**
	 * 字体大小
	 */
	public short fontSize;

	public int fontColor;
	/**
	 * 文字效果(0:无效果，1：黑边动画)功能
	 */
	public int effects;
}
