/*
 * Holds one address entry read from a buffer and turns its packed IPv4 integer into dotted text.
 */
package com.eldanex.commerce.sdk.room.pack.grt;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;
import java.net.InetAddress;

public class STRU_GRT_IDC_IP_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;

	public byte m_byIspType;
	public int m_lIP;
	public int m_weight;
	public int m_Idc;
	public long m_reserved1;
	public long m_reserved2;

	public STRU_GRT_IDC_IP_INFO() {
	}

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_byIspType = buf.readByte();
		m_lIP = buf.readInt();
		m_weight = buf.readInt();
		m_Idc = buf.readInt();
		m_reserved1 = buf.readLong();
		m_reserved2 = buf.readLong();
	}

	/**
	 * The lowest byte of m_lIP becomes the first octet, so 0x0100007F gives bytes 7F,00,00,01 and
	 * the text 127.0.0.1. It returns null if InetAddress rejects the array.
	 */
	public String getIp() {
		byte[] add = new byte[] { (byte) m_lIP, (byte) (m_lIP >> 8),
				(byte) (m_lIP >> 16), (byte) (m_lIP >> 24) };
		String host = null;
		try {
			host = InetAddress.getByAddress(add).getHostAddress();
		} catch (Exception e) {
			host = null;
		}
		return host;
	}
}
