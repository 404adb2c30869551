/*
 * Decodes the reply to a request for an anchor's fan info: the nested fan record is read first,
 * and the 4-byte result code after it, so this order must match the wire layout.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

//获取主播粉丝信息回复包
public class STRU_US_SVR_ANCHOR_FANS_INFO_RS extends BaseStruct{

	private static final long serialVersionUID = 1L;
	//粉丝信息
	public STRU_US_SVR_FANS_INFO m_oFansInfo;
	//命令执行结果 Good: 0
	public int 							m_dwResult;

	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_oFansInfo = new STRU_US_SVR_FANS_INFO();
		m_oFansInfo.serialize(buf);
		
		m_dwResult = buf.readInt();
	}
}
