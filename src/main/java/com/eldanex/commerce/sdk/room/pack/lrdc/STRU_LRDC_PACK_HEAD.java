/*
 * Reads a header of four longs from a buffer: gateway data, channel hash, job ID and pack ID.
 */
package com.eldanex.commerce.sdk.room.pack.lrdc;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_LRDC_PACK_HEAD extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public long m_i64LDCGWData;
	public long m_i64ChannelHashValue;
	public long m_i64JobID;
	public long m_i64PackID;

	public STRU_LRDC_PACK_HEAD() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {

		// Reads happen in sequence, so this order is the byte layout.
		m_i64LDCGWData = buf.readLong();
		m_i64ChannelHashValue = buf.readLong();
		m_i64JobID = buf.readLong();
		m_i64PackID = buf.readLong();
	}
}
