/*
 * Decodes the fan list reply: a result code, a signed 16-bit count, then that many 8-byte fan IDs.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

//粉丝列表回复包
public class STRU_US_SVR_FANS_LIST_RS extends BaseStruct{

	private static final long serialVersionUID = 1L;
	public int	m_dwResult;
	//粉丝数量
	public short m_wCount;
	//粉丝数组
	public long[] m_i64FansID;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException{
		m_dwResult = buf.readInt();
		m_wCount =  buf.readShort();
		// A negative count is rejected before allocation. A count of zero gives an empty array.
		if (m_wCount < 0){
			throw new IOException("invalid fans count: " + m_wCount);
		}
		
		m_i64FansID = new long[m_wCount];
		for (int i = 0; i < m_wCount; i ++){
			m_i64FansID[i] = buf.readLong();
		}
	}
}
