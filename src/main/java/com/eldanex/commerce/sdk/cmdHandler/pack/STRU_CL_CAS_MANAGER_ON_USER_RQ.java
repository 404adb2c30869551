/*
 * Holds one request by a manager to act on a user in a room, with the session key, action code, an
 * extra parameter and a description.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

public class STRU_CL_CAS_MANAGER_ON_USER_RQ {
    public int m_lRoomID; //					/// 房间ID
    public int m_nSessionKey; //						/// 包校验码
    public long m_i64ManagerId; //					/// 管理员ID
    public long m_i64DstUserId; //					/// 管理员操作的用户ID
    public byte m_byOptType; //			    /// 管理类型：1:房间踢人 2:房间禁人,...,房间主持权限变更，同普通管理员操作类型
    /**
     * A short, so any duration or index passed here must lie in -32768 to 32767.
     */
    public short m_lOtherParam; //					/// 其它参数（包括踢人、禁人时间， 麦克风的索引，货币的类型）
    public String m_szDescribe; //			/// 自定义扩展参数，如根据type代表踢人原因(客户端提供)
}
