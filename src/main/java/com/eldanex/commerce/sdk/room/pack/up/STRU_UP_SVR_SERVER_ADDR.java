package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;
import java.net.InetAddress;

/**
 * One server address: i32 ip (low byte = first octet), u16 port.
 */
public class STRU_UP_SVR_SERVER_ADDR extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public int m_lIP;
	public int m_wPort;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_lIP = buf.readInt();
		m_wPort = buf.readShort() & 0xFFFF;
	}

	/**
	 * Dotted address, e.g. 0x0100007F gives 127.0.0.1; null if it cannot be built.
	 */
	public String getIp() {
		byte[] add = new byte[] { (byte) m_lIP, (byte) (m_lIP >> 8), (byte) (m_lIP >> 16), (byte) (m_lIP >> 24) };
		try {
			return InetAddress.getByAddress(add).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}
}
