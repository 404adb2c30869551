package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;

import java.io.Serializable;

public class STRU_MIC_STATE_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	public long m_i64ManagerID; // /解麦的管理员ID
	/**
	 * Starts at -1 so an unfilled entry is not mistaken for index 0, the room owner's mic.
	 */
	public short m_sMicIndex = -1;//下标从0开始（0：房主，1,2,3,4麦克风）
	public short m_byMicType; // /麦克风占用用户的类型(0:普通用户 1:注册用户 2：超级用户 3：管理员)
	public long m_i64SpeakUserID; // /使用麦克风的用户ID, 0:未被占用, 非0:被占用
	public long m_lAudioChannelID; // /音频通道ID
	public long m_lVideoChannelID; // /视频通道ID
	public short m_sMicTime; //上麦多长时间
	public int m_lMicState; //麦的状态 可用0，不可用1， 被占用2
	public Anchor anchor; //麦上的用户信息
}
