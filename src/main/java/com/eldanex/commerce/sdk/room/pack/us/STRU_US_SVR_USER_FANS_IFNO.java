/*
 * Decodes a user's fan data. On the wire the star count comes before the intimacy value, which is
 * the reverse of the field declaration order.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_USER_FANS_IFNO  extends BaseStruct{
	
	private static final long serialVersionUID = 1L;

	//亲密度数值
	public long m_i64Intimacy;
	
	//守护星数量
	public long m_i64StarNumber;
	
	//亲密度等级
	public int m_dwLevel = 1;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		//守护星数量
		m_i64StarNumber =  buf.readLong();
		
		//亲密度数值
		m_i64Intimacy = buf.readLong();
		
		//亲密度等级
		m_dwLevel = buf.readInt();
	}

}
