/*
 * Plain data holder for one page of gifts with its page and group numbers; the static giftPageList
 * is shared by all callers in the process.
 */
package com.eldanex.commerce.sdk.ui.room;

import com.eldanex.commerce.sdk.bean.Gift;

import java.util.ArrayList;

/***
 * 礼物的每一页
 * 
 * 
 */
public class GiftPage {

	public static final int NumberPerPage = 8;
	public static ArrayList<GiftPage> giftPageList = new ArrayList<GiftPage>();
	public final ArrayList<Gift> giftList = new ArrayList<Gift>();
	public int page = 0;
	public int group = 0;
	public int groupPageSize = 0;// 同一组礼物的总页数
	public int totlePage = 0;
}
