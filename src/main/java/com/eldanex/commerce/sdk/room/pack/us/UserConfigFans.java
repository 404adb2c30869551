/*
 * Config entry fixed to type 101 that carries a fan ID. Decoding reuses the parent, then turns the
 * data bytes into a long, which becomes 0 if they can't be read.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

/**
 * 用户配置房间粉丝id
 *
 */
public class UserConfigFans extends STRU_US_SVR_USER_CONFIG_INFO { 
	
	private static final long serialVersionUID = 1L;
	
	//所属主播Id
	public long mFansId;
	
	public UserConfigFans()
	{
		super();
	}
	
	public UserConfigFans(long fansId)
	{
		super();
		mFansId = fansId;
	}
	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);

		mFansId = super.data2Long();
	}
	
	@Override
	public void writeTo(ByteBuffer buf) {
		//配置类型 101：粉丝ID，数据为8字节long
		buf.writeInt(101);
		buf.writeShort((short) 8);
		// Unlike the parent, writeTo ignores m_dwType and m_byData, so only mFansId is sent.
		buf.writeLong(mFansId);
	}
}
