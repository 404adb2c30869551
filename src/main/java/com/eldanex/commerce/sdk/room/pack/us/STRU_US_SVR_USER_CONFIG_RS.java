/*
 * Decodes the user config reply: the target user ID, a total and a count as shorts, then count
 * config entries, each decoded in turn by its own serialize from the same buffer.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_USER_CONFIG_RS extends BaseStruct{

	private static final long serialVersionUID = 1L;
	//目标用户ID
	public long m_i64TargetUserID;
	//配置总数
	public int m_wTotal;
	//配置数量
	public int m_wCount;
	//配置结构体
	public STRU_US_SVR_USER_CONFIG_INFO[]  m_oConfig;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		
		m_i64TargetUserID = buf.readLong();
		m_wTotal = buf.readShort();
		m_wCount = buf.readShort();		
		// Only the count is checked; m_wTotal is stored exactly as read.
		if (m_wCount < 0) {
			throw new IOException("invalid config count: " + m_wCount);
		}
		m_oConfig = new STRU_US_SVR_USER_CONFIG_INFO[m_wCount];
		for (int i = 0; i < m_wCount; i++) {
			m_oConfig[i] = new STRU_US_SVR_USER_CONFIG_INFO();
			m_oConfig[i].serialize(buf);
		}
	}

}
