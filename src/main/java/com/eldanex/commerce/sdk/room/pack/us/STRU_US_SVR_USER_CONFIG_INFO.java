/*
 * Holds one typed config entry. serialize reads a 4-byte type, a 16-bit byte length and that many
 * data bytes, and writeTo writes the same layout back, so the two must stay symmetric.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_USER_CONFIG_INFO extends BaseStruct {
	
	private static final long serialVersionUID = 1L;

	//配置类型
	public int m_dwType;
	//数据长度 即m_byData长度
	public int m_wDataLen;

	//数据
	public byte[] m_byData;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_dwType = buf.readInt();
		m_wDataLen = buf.readShort();
		if (m_wDataLen < 0) {
			throw new IOException("invalid config data length: " + m_wDataLen);
		}
		m_byData = new byte[m_wDataLen];
		buf.read(m_byData, 0, m_wDataLen);
	}
	public long data2Long(){
		try{
			ByteBuffer buf = new ByteBuffer(this.m_byData);	
			long l =  buf.readLong();
			return l;
		}catch(Exception e){
			// Any exception from wrapping or reading the data yields 0, so callers can't tell a
			// stored 0 from unreadable data.
			return 0;
		}		
	}
	public void writeTo(ByteBuffer buf) {
		buf.writeInt(m_dwType);
		buf.writeShort((short) m_wDataLen);
		buf.write(m_byData,0,m_wDataLen);
	}
}
