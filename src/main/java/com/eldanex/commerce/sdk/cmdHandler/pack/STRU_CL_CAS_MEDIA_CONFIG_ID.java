/*
 * Media settings for one mic type: one audio config, which starts null, and a video config list,
 * which starts empty.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 呼叫媒体配置信息(1009 public, 1058 private)
 */
public class STRU_CL_CAS_MEDIA_CONFIG_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byMicType; // 0 公麦, 2 私麦
	public byte m_byMicCount; // 麦克风数目
	public STRU_AUDIO_CONFIG_INFO m_oAudioConfig;
	public ArrayList<STRU_VIDEO_CONFIG_INFO> m_szVideoConfig = new ArrayList<STRU_VIDEO_CONFIG_INFO>();
}
