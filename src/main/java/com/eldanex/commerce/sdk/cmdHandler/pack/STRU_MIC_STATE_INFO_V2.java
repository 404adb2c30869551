package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;

import java.io.Serializable;

public class STRU_MIC_STATE_INFO_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public long m_i64ManagerID; // /解麦的管理员ID
	/**
	 * Starts at -1 so an entry not yet filled is not mistaken for mic 0.
	 */
	public short m_sMicIndex = -1;//下标从0开始（0,1,2,3,4麦克风）
	public long m_i64SpeakUserID; // /使用麦克风的用户ID(麦上的主播), 0:未被占用, 非0:被占用
	public long m_lAudioChannelID; // /音频通道ID
	public long m_lVideoChannelID; // /视频通道ID
	public short m_sMicTime; //上麦多长时间
	public int m_lMicState; //麦的状态 可用0，不可用1， 被占用2
	public Anchor anchor; //麦上的用户信息
	public String m_szNickName;
	public String m_szFaceUrl; //麦上人的头像
}
