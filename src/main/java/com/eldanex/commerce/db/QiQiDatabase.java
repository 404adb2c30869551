/*
 * Creates and upgrades the SQLite database named live through SQLiteOpenHelper, which calls
 * onCreate when the database does not yet exist and onUpgrade when its stored version is below
 * DB_VERSION. onCreate builds ten tables from the SQL constants, each guarded by if not exists.
 * onUpgrade acts only when the old version is 1, dropping and rebuilding the account table; other
 * tables keep their rows and columns.
 */
package com.eldanex.commerce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QiQiDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "live";
	
	/**
	 * Raising this makes the helper call onUpgrade with the old number on next open; for any old
	 * number other than 1 that call changes nothing.
	 */
	private static final int DB_VERSION = 2;
	
	/**
	 * The tabs inside these strings are only whitespace to SQLite. Its varchar(20) sets no length
	 * limit, since SQLite keeps only the type affinity, so longer tokens are stored whole.
	 */
	private static final String SQL_CREATE_TABLE_ACCOUNT = "create table if not exists account(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"uid " +
			"\t\t\t\tinteger," +
			"password " +
			"\t\t\t\tvarchar(20)," +
			"nickname " +
			"\t\t\tvarchar(20)," +
			"authtoken " +
			"\t\t\t\tvarchar(20)," +
			"meck " +
			"\t\t\t\t\tvarchar(20)," +
			"guagua_authtoken " +
			"\t\tvarchar(20)," +
			"province " +
			"\t\t\t\tvarchar(20)," +
			"face " +
			"\t\t\t\t\tvarchar(20)," +
			"updatetime " +
			"\t\t\tvarchar(20));";
	
	private static final String SQL_DROP_TABLE_ACCOUNT = "drop table if exists account";
	
	/**
	 * unique(uid,url) allows one cached entry per user and URL pair; a second plain insert for the
	 * same pair fails with a constraint error.
	 */
	private static final String SQL_CREATE_TABLE_CACHE = "create table if not exists cache(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"uid " +
			"\t\t\t\t\tinteger not null," +
			"url " +
			"\t\t\t\t\ttext not null," +
			"data" +
			"\t\t\t\t\ttext not null," +
			"time " +
			"\t\t\t\t\ttext not null," +
			"\tunique(uid,url));";

	/**
	 * visitTime is declared without a type, so SQLite gives it no affinity and stores each value
	 * in whatever form it is bound.
	 */
	private static final String SQL_CREATE_TABLE_ROOM_HISTORY = "create table if not exists room_history(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"roomId " +
			"\t\t\t\tinteger," +
			"roomName " +
			"\t\t\t\ttext," +
			"roomIcon " +
			"\t\t\t\ttext," +
			"level " +
			"\t\t\t\t\ttext," +
			"anchorName " +
			"\t\t\ttext," +
			"anchorFace " +
			"\t\t\ttext," +
			"anchorId " +
			"\t\t\t\ttext," +
			"visitTime " +
			"\t\t\t\tnot null);";
	
	/**
	 * Search entries carry only text and a text timestamp, and both columns reject null.
	 */
	private static final String SQL_CREATE_TABLE_SEARCH_HISTORY = "create table if not exists search_history(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"searchInfo " +
			"\t\t\ttext not null," +
			"searchTime " +
			"\t\t\ttext not null);";

	//礼物列表 NORMAL PLATFORM
	private static final String SQL_CREATE_TABLE_GIFT_LIST = "create table if not exists gift_list(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"giftId " +
			"\t\t\t\tinteger," +
			"base_good_id " +
			"\t\t\tinteger," +
			"typeId " +
			"\t\t\t\tinteger not null," +
			"typeName " +
			"\t\t\t\ttext," +
			"giftPrice " +
			"\t\t\t\tfloat," +
			"exchangePrice " +
			"\t\t\tfloat," +
			"giftDesc " +
			"\t\t\t\ttext," +
			"giftSrc " +
			"\t\t\t\ttext," +
			"greateGiftUrl " +
			"\t\t\ttext," +
			"greateGiftAnimalEnable integer," +
			"giftVersion " +
			"\t\t\ttext," +
			"giftViewSrc " +
			"\t\t\ttext," +
			"giftName " +
			"\t\t\t\ttext," +
			"unit " +
			"\t\t\t\t\ttext);";

	//通知大类
	private static final String SQL_CREATE_TABLE_NOTICE_TYPE = "create table if not exists notice_type(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"type " +
			"\t\t\t\t\tinteger unique," +
			"typeName " +
			"\t\t\t\ttext," +
			"content " +
			"\t\t\t\ttext," +
			"timestamp " +
			"\t\t\t\ttext," +
			"noticeCount " +
			"\t\t\tinteger," +
			"showOrder " +
			"\t\t\t\tinteger," +
			"icon " +
			"\t\t\t\t\ttext);";

	//通知小类
	private static final String SQL_CREATE_TABLE_NOTICE_CATE = "create table if not exists notice_cate(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"type " +
			"\t\t\t\t\tinteger," +
			"noticeId " +
			"\t\t\t\tinteger," +
			"guaguaId " +
			"\t\t\t\tinteger," +
			"content " +
			"\t\t\t\ttext," +
			"img " +
			"\t\t\t\t\ttext," +
			"timestamp " +
			"\t\t\t\ttext," +
			"actType " +
			"\t\t\t\tinteger," +
			"param " +
			"\t\t\t\t\ttext," +
			"unique(type,noticeId));";

	//消息列表
	private static final String SQL_CREATE_TABLE_MESSAGE = "create table if not exists message(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"messageId " +
			"\t\t\t\ttext," +
			"messageTitle " +
			"\t\t\ttext ," +
			"messageDate " +
			"\t\t\ttext," +
			"messageContent " +
			"\t\ttext," +
			"messageImgUrl " +
			"\t\t\ttext," +
			"messageContentUrl " +
			"\t\ttext," +
			"messageState " +
			"\t\t\ttext," +
			"uid " +
			"\t\t\t\t\ttext," +
			"messageDescr " +
			"\t\t\ttext," +
			"messageType            text);";

	//房间分类
	private static final String SQL_CREATE_TABLE_ROOM_CATEGORY = "create table if not exists room_category(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"category_id " +
			"\t\t\tinteger," +
			"category_name " +
			"\t\t\tvarchar(30)," +
			"category_picid " +
			"\t\tinteger," +
			"category_picurl " +
			"\t\tvarchar(100));";

	//新手任务
	private static final String SQL_CREATE_TABLE_NOVICE_TASK = "create table if not exists novice_task(_id " +
			"\t\t\t\t\tinteger primary key autoincrement," +
			"task_id " +
			"\t\t\t\tinteger," +
			"task_name " +
			"\t\t\t\tvarchar(50)," +
			"open_id " +
			"\t\t\t\tvarchar(100)," +
			"count " +
			"\t\t\t\t\tinteger," +
			"finish " +
			"\t\t\t\tinteger," +
			"complete " +
			"\t\t\t\tinteger," +
			"task_icon " +
			"\t\t\t\ttext," +
			"goods_id " +
			"\t\t\t\tinteger," +
			"award_number " +
			"\t\t\tinteger," +
			"description " +
			"\t\t\ttext," +
			"task_desc " +
			"\t\t\t\ttext);";

	private static final String SQL_DROP_TABLE_MESSAGE = "drop table if exists message";
	private static final String SQL_DROP_TABLE_ROOM_CATEGORY = "drop table if exists room_category";
	private static final String SQL_DROP_TABLE_NOVICE_TASK = "drop table if exists novice_task";

	/**
	 * A null factory selects the default cursor factory; the file itself is opened on the first
	 * getWritableDatabase or getReadableDatabase call, not here.
	 */
	public QiQiDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All ten creates share one try block: the first failing statement skips the rest, and the
		// exception does not leave this method.
		try {
			db.execSQL(SQL_CREATE_TABLE_ACCOUNT);//用户信息
			db.execSQL(SQL_CREATE_TABLE_CACHE);//缓存
			db.execSQL(SQL_CREATE_TABLE_ROOM_HISTORY);//房间浏览记录
			db.execSQL(SQL_CREATE_TABLE_SEARCH_HISTORY);//搜索记录
			db.execSQL(SQL_CREATE_TABLE_GIFT_LIST);//礼物列表
			db.execSQL(SQL_CREATE_TABLE_NOTICE_TYPE);//通知大类
			db.execSQL(SQL_CREATE_TABLE_NOTICE_CATE);//通知小类
			db.execSQL(SQL_CREATE_TABLE_MESSAGE);//消息列表
			db.execSQL(SQL_CREATE_TABLE_ROOM_CATEGORY);//房间分类
			db.execSQL(SQL_CREATE_TABLE_NOVICE_TASK);//新手任务
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: an install at version 1 opening with DB_VERSION 2 takes case 1 and loses its
		// stored user, because account is dropped before being recreated with the current columns;
		// a fresh install never arrives here.
		switch (oldVersion) {
			case 1:
				db.execSQL(SQL_DROP_TABLE_ACCOUNT);
				db.execSQL(SQL_CREATE_TABLE_ACCOUNT);
				break;

			default:
				break;
		}
	}

}
