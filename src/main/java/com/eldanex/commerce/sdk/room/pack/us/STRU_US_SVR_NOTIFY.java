/*
 * Decodes a server notification: a 4-byte type and four 8-byte parameters, 36 bytes in all, read
 * in field order. Reordering the assignments would change which values land in which fields.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_NOTIFY extends BaseStruct{
	private static final long serialVersionUID = 1L;
	
	/** 提示类型*/
	public int m_dwType;
	/** 自定义参数1*/
	public long m_i64Parameter1;
	/** 自定义参数2*/
	public long m_i64Parameter2;
	/** 自定义参数3*/
	public long m_i64Parameter3;
	/** 自定义参数4*/
	public long m_i64Parameter4;
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_dwType = buf.readInt();
		m_i64Parameter1 = buf.readLong();
		m_i64Parameter2 = buf.readLong();
		m_i64Parameter3 = buf.readLong();
		m_i64Parameter4 = buf.readLong();
	}
}
