package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * Gift broadcast of the room logic server: the sender's and the receiver's nicknames.
 */
public class STRU_RLS_PACKAGE_PRESENT_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public Nick m_oSendNick = new Nick();
	public Nick m_oRecvNick = new Nick();

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_oSendNick.serialize(buf);
		m_oRecvNick.serialize(buf);
	}

	/**
	 * A nickname: u16 length in UTF-16 units, then the UTF-16LE text.
	 */
	public static class Nick extends BaseStruct {
		private static final long serialVersionUID = 1L;

		public String m_szNick;

		@Override
		public void serialize(ByteBuffer buf) throws IOException {
			int length = (buf.readShort() & 0xFFFF) * 2;
			byte[] bytes = new byte[length];
			buf.read(bytes, 0, length);
			m_szNick = new String(bytes, "UTF-16LE");
		}
	}
}
