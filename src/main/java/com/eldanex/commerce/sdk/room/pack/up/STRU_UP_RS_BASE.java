package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * Base of the UP server's replies: every reply starts with the id of the request it answers.
 */
public class STRU_UP_RS_BASE extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public Long m_oPackHead;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_oPackHead = buf.readLong();
	}
}
