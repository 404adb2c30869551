package com.eldanex.commerce.lib.db;

import com.orm.SugarRecord;

import java.util.List;

/** Base of the Sugar ORM data access objects. */
public class BaseDatabaseDAO {

    /** Saves the record (insert or update); returns its id. */
    public static long updateEntry(SugarRecord record) {
        return SugarRecord.save(record);
    }

    /** The first row matching the where clause, or null. */
    public static <T> T findOnlyByQuery(Class<T> type, String whereClause, String... whereArgs) {
        List<T> list = SugarRecord.find(type, whereClause, whereArgs);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the rows matching the where clause; returns their number. */
    public static int deleteAll(Class<?> type, String whereClause, String... whereArgs) {
        return SugarRecord.deleteAll(type, whereClause, whereArgs);
    }
}
