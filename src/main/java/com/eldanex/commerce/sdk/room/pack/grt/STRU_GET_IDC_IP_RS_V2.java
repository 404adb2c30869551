/*
 * Reads a response with a session, a pack ID and a counted list of address entries, then builds
 * one STRU_GRT_IDC_IP_INFO per entry, each reading its own bytes from the same buffer.
 */
package com.eldanex.commerce.sdk.room.pack.grt;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_GET_IDC_IP_RS_V2 extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public long m_i64Session;
	public long m_i64PackID;
	public short m_wCount;
	public STRU_GRT_IDC_IP_INFO[] m_oIDCIPList;

	public STRU_GET_IDC_IP_RS_V2() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {

		m_i64Session = buf.readLong();
		m_i64PackID = buf.readLong();
		m_wCount = buf.readShort();
		// Masking treats the count as unsigned 16-bit, so a raw short of -1 gives 65535 entries
		// rather than a negative array size.
		int count = m_wCount & 0xFFFF;
		m_oIDCIPList = new STRU_GRT_IDC_IP_INFO[count];
		for (int i = 0; i < count; i++) {
			m_oIDCIPList[i] = new STRU_GRT_IDC_IP_INFO();
			m_oIDCIPList[i].serialize(buf);
		}

	}

}
