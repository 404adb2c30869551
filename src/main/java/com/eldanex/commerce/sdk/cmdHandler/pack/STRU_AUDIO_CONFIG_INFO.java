/*
 * Audio channel settings held as plain public fields, carried inside the media config packet as
 * its m_oAudioConfig.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 语音通道配置
 */
public class STRU_AUDIO_CONFIG_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byCodeType; // 编码类型
	public int m_dwSamplesPerSec; // 采样率
	public short m_wChannels; // 声道数
	public short m_wBitsPerSample; // 采样位数
	public short m_wBandWidth; // 带宽
	public short m_wPerPackTimes; // 每包时长(毫秒)
}
