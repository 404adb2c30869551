package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * State of one mic: u16 index, i64 speaker (0 = free), i64 audio channel, i64 video channel.
 */
public class STRU_RLSP_SVR_MIC_STATE extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public int m_wMicIndex;
	public long m_i64UserID;
	public long m_i64AudioChannelID;
	public long m_i64VideoChannelID;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_wMicIndex = buf.readShort() & 0xFFFF;
		m_i64UserID = buf.readLong();
		m_i64AudioChannelID = buf.readLong();
		m_i64VideoChannelID = buf.readLong();
	}
}
