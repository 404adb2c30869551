package com.eldanex.commerce.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table DAOs: runs statements and queries on the database handed out by QiQiDb.open.
 */
public abstract class QiQiDao {

	/** The tables QiQiDb.open can hand a DAO for. */
	public enum Dao {
		ACCOUNT, SEARCH_HISTORY, NOTICE_TYPE, NOTICE_CATE
	}

	protected final SQLiteDatabase mDb;

	public QiQiDao(SQLiteDatabase db) {
		mDb = db;
	}

	public void execute(String sql, Object[] args) {
		mDb.execSQL(sql, args);
	}

	public Cursor query(String sql, String[] args) {
		return mDb.rawQuery(sql, args);
	}
}
