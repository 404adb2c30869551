/*
 * Decodes the join-fans reply as an 8-byte ID followed by a 4-byte result code, read in that fixed
 * order.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

//加入粉丝回复包
public class STRU_US_SVR_JOIN_FANS_RS extends BaseStruct{
	private static final long serialVersionUID = 1L;
	//加入的主播ID
	public long m_i64FansID;
	//命令执行结果 0:成功，
	public int m_dwResult;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64FansID = buf.readLong();
		m_dwResult = buf.readInt();
	}
}
