/*
 * Decodes one fan record in wire order: fixed-size longs and ints, then a UTF-16LE name whose
 * length arrives as a character count, then a fixed 4-byte label.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

//粉丝信息结构体
public class STRU_US_SVR_FANS_INFO extends BaseStruct{

	private static final long serialVersionUID = 1L;

	//粉丝ID long
	public long 					m_i64FansID;

	//主播ID long
	public long 					m_i64AnchorID;

	//现有点数 long
	public long 					m_i64Points;

	//粉丝数量 long
	public long 					m_i64FansCount;

	//等级 int
	public int 						m_dwLevel;

	//亲密度 long
	public long 					m_i64Intimacy;

	//图标索引 int
	public int 						m_dwIconIndex;

	//名称长度 short
	public int 						m_wNameLen;

	//名称string
	public String m_wchName;
	
	public String m_wchLabel;



	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64FansID = buf.readLong();

		m_i64AnchorID = buf.readLong();

		m_i64Points = buf.readLong();

		m_i64FansCount = buf.readLong();

		m_dwLevel = buf.readInt();

		m_i64Intimacy = buf.readLong();

		m_dwIconIndex = buf.readInt();

		//字符数转为字节数，最多32字节
		m_wNameLen = buf.readShort() * 2;
		if (m_wNameLen < 0){
			throw new IOException("invalid name length: " + m_wNameLen);
		}
		// The full byte count is consumed from the buffer so that the label starts at the right
		// offset; only the decoded name is capped at 32 bytes. Example: a count of 20 characters
		// reads 40 bytes but decodes only the first 32 (16 characters).
		int nReadLen = m_wNameLen;
		if (m_wNameLen > 32){
			m_wNameLen = 32;
		}

		byte[] nameBuf = new byte[nReadLen];
		buf.read(nameBuf, 0, nReadLen);

		m_wchName = new String(nameBuf, 0, m_wNameLen, "UTF-16LE");
		// The label is always 4 bytes, which is two UTF-16LE characters.
		int labellen = 4;
		byte[] labelBuf = new byte[labellen];
		buf.read(labelBuf, 0, labellen);

		m_wchLabel = new String(labelBuf, "UTF-16LE");
	}
}
