/*
 * Decodes the server's reply to a sent chat message from a ByteBuffer positioned at the reply
 * body.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * Answer to a chat message: i32 result, 0 = sent.
 */
public class STRU_RLS_MESSAGE_DATA_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public int m_dwResult;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		// Takes four little-endian bytes; with fewer left, readInt throws EOFException.
		m_dwResult = buf.readInt();
	}
}
