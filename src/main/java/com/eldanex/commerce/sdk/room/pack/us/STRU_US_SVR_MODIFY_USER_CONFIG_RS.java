/*
 * Decodes the reply to a config change: a 16-bit count, then one byte per config result, read one
 * at a time into an array of that size.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_MODIFY_USER_CONFIG_RS extends BaseStruct{

	private static final long serialVersionUID = 1L;
	//配置结果数量
	public int m_wCount;
	//配置数值
	public byte[] m_byConfigResult;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_wCount = buf.readShort();
		if (m_wCount < 0) {
			throw new IOException("invalid config result count: " + m_wCount);
		}
		m_byConfigResult = new byte[m_wCount];
		for(int i = 0; i < m_wCount; i ++) {
			m_byConfigResult[i] = buf.readByte();
		}
	}

}
