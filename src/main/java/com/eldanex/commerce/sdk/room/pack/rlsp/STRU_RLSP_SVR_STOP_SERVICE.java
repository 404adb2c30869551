package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * The room logic proxy stops serving the room: i32 error code.
 */
public class STRU_RLSP_SVR_STOP_SERVICE extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public int m_dwErrorCode;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_dwErrorCode = buf.readInt();
	}
}
