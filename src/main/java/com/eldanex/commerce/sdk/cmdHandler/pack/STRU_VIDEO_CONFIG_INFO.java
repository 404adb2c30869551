/*
 * Video channel settings held as public fields; the media config packet keeps these in its
 * m_szVideoConfig list.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 视频通道配置
 */
public class STRU_VIDEO_CONFIG_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byCodeType; // 编码类型
	public short m_sFrameWidth; // 宽
	public short m_sFrameHeight; // 高
	public short m_sColorSpace; // 色彩空间
	public short m_sFramesPerSec; // 帧率
	public byte m_byVideoQuality; // 视频质量
}
