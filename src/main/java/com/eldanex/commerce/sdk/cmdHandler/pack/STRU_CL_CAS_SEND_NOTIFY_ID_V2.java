/*
 * Published notice with a type byte, the publishing room user and the notice text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 发布通知V2(1180)
 */
public class STRU_CL_CAS_SEND_NOTIFY_ID_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte m_byNotifyType;
	public RoomUser m_oUserInfo;
	public String m_szNotifyInfo;
}
