/*
 * Decodes the quit-fans reply, which has the same layout as the join reply: an 8-byte ID, then a
 * 4-byte result code.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_QUIT_FANS_RS extends BaseStruct{
	private static final long serialVersionUID = 1L;
	//退出的主播ID
	public long m_i64FansID;
	//命令执行结果 0:成功，
	public int m_dwResult;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64FansID = buf.readLong();
		m_dwResult = buf.readInt();
	}
}
