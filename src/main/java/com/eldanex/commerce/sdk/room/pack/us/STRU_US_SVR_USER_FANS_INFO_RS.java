/*
 * Decodes a user fan info reply: the user ID, the result code, then the nested fan record read
 * from the same buffer, so this order must match the server layout.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_USER_FANS_INFO_RS  extends BaseStruct{

	private static final long serialVersionUID = 1L;
	
	//用户ID
	public long 				m_i64UserID;
	
	//命令执行结果 Good: 0
	public int 					m_dwResult;
	
	//用户信息
	public STRU_US_SVR_USER_FANS_IFNO m_oFansInfo;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64UserID = buf.readLong();
		
		m_dwResult = buf.readInt();
		
		m_oFansInfo = new STRU_US_SVR_USER_FANS_IFNO();
		m_oFansInfo.serialize(buf);
	}

}
