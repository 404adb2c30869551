/*
 * Holds the outcome of one manager action on a user: who acted, on whom, which action code in
 * m_byOptType, whether it succeeded, an extra int parameter and a description.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MANAGER_ON_USER_ID implements Serializable {

	private static final long serialVersionUID = 1L;
	
    public long m_i64ManagerId; // /管理员ID
    public long m_i64DstUserId; // /被管理的用户id
    public byte m_byOptType; // /管理类型：0:房间踢人 1:房间禁人，2：服务器踢人，3:服务器禁人，4:取消禁人, 5: 撤销管理员，6:房主转让权限，7:手机移除申请排麦
    public byte m_byResult; //是否成功
    public int m_lOtherParam; // /其它参数（包括房间踢人、禁人时间， 麦克风的索引，货币的类型）
	public String m_szDescribe;	//	/描述用户的字符串(客户端提供)
}
