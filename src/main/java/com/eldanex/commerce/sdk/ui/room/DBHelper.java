/*
 * Gives the SDK insert, query and delete on the shared app database; each call opens the writable
 * or readable database and passes its arguments straight through.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.eldanex.commerce.db.QiQiDatabase;

/**
 * The SDK's access to the app database, which already holds the "gift_list" table.
 */
public class DBHelper extends QiQiDatabase {

    public DBHelper(Application application) {
        super(application);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The caller owns the returned Cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows removed.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
