/*
 * Holds one notice that a user left a room. m_byLeaveType picks the case, and m_szReason is
 * described as filled for the kicked case.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LEAVE_USER_ID implements Serializable {

	private static final long serialVersionUID = 1L;

    public int m_lRoomID; //						/// 用户所在房间ID
    public long m_i64UserID; //						/// 该用户的UserID
    public byte m_byLeaveType; //						/// 离开类型，0:离开,1:断线,2:被踢
    public String m_szReason; //				/// 描述离开原因的字符串(被踢情况)
    public String m_szLeaveTip; //						/// 离开提示信息
}
