/*
 * Holds one keep-alive check: the user's room, uid, login session key and a description string.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CHECK_CAS_KEEP_LIVE_ID implements Serializable {
    public int m_roomId; //						/// 用户所在房间
    public long m_uid; //						/// 用户ID
    public int m_sessionKey; //					/// 登录检查码
    public String m_describ;
}
