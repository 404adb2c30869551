/*
 * Room property update: a type code and its data as one string, to be read according to that type.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 房间属性(1016), type from PackConstants.enum_Room_Property_Type.
 */
public class STRU_CL_CAS_ROOM_PROPERTY implements Serializable {
	private static final long serialVersionUID = 1L;
	public short m_wPropertyType;
	public String m_szDataBuff;
}
