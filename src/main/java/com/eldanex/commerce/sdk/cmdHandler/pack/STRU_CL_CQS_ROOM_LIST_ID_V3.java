/*
 * Room list page: who asked, session key, search type, category, start index, total and the rooms.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.Room;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房间列表V3(4023)
 */
public class STRU_CL_CQS_ROOM_LIST_ID_V3 implements Serializable {
	private static final long serialVersionUID = 1L;
	public long m_i64UserID;
	public int m_lSessionKey;
	public byte m_bySearchType; // PackConstants.e_cl_Cqs_Search_Type_*
	public int m_lCategoryID;
	public int m_nStartIndex;
	public int m_nTotalNum;
	/**
	 * Starts null, unlike the other lists here, so check before reading.
	 */
	public ArrayList<Room> roomList;
}
