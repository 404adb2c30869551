// Stand-in for Sugar ORM: a small working replacement storing records in the app's SQLite file "sugar.db",
// one table per class (LiveUserInfo -> live_user_info) with a column per instance field (selfId -> self_id).
package com.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.orm.dsl.Unique;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SugarRecord {
	/**
	 * The file name is fixed here, while Sugar ORM reads it from the manifest's DATABASE
	 * meta-data.
	 */
	private static final String DATABASE_NAME = "sugar.db";
	private static SQLiteDatabase database;
	private static Context databaseOwner;
	private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<Class<?>, List<Field>>();
	private static final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/** Inserts or updates this record and returns its row id. */
	public long save() {
		SQLiteDatabase db = database(getClass());
		String table = tableName(getClass());
		ContentValues values = new ContentValues();
		List<String> uniqueColumns = new ArrayList<String>();
		for (Field field : fields(getClass())) {
			putValue(values, columnName(field), read(field, this));
			if (field.isAnnotationPresent(Unique.class)) {
				uniqueColumns.add(columnName(field));
			}
		}
		// Sugar ORM lets CONFLICT_REPLACE drop the old row and insert a new one with a new id.
		// Here an unsaved record whose @Unique values are already stored takes that row's id
		// first, so the row keeps its id.
		if (id == null && !uniqueColumns.isEmpty()) {
			id = findRowId(db, table, uniqueColumns, values);
		}
		if (id != null) {
			values.put("id", id);
		}
		long rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId != -1) {
			id = rowId;
		}
		return rowId;
	}

	public static long save(Object record) {
		return ((SugarRecord) record).save();
	}

	public boolean delete() {
		if (id == null) {
			return false;
		}
		return database(getClass()).delete(tableName(getClass()), "id = ?", new String[] { String.valueOf(id) }) == 1;
	}

	public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
		return find(type, whereClause, whereArgs, null, null, null);
	}

	public static <T> List<T> find(Class<T> type, String whereClause, String[] whereArgs, String groupBy, String orderBy,
			String limit) {
		List<T> records = new ArrayList<T>();
		Cursor cursor = database(type).query(tableName(type), null, whereClause, whereArgs, groupBy, null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				records.add(fromCursor(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	public static <T> T findById(Class<T> type, Long id) {
		List<T> records = find(type, "id = ?", String.valueOf(id));
		return records.isEmpty() ? null : records.get(0);
	}

	public static long count(Class<?> type, String whereClause, String[] whereArgs) {
		return DatabaseUtils.queryNumEntries(database(type), tableName(type), whereClause, whereArgs);
	}

	public static int deleteAll(Class<?> type, String whereClause, String... whereArgs) {
		return database(type).delete(tableName(type), whereClause, whereArgs);
	}

	private static synchronized SQLiteDatabase database(Class<?> type) {
		// A new application (the host starting the app again in the same VM) opens its own file.
		if (database == null || databaseOwner != application()) {
			if (database != null) {
				database.close();
			}
			databaseOwner = application();
			database = databaseOwner.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			createdTables.clear();
		}
		// Tables are created per class on first use and only if absent, so a table already in the
		// file keeps its old columns. Sugar ORM instead creates the tables of all its domain
		// classes when it creates the database.
		if (createdTables.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type))
					.append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : fields(type)) {
				sql.append(", \"").append(columnName(field)).append("\" ").append(columnType(field.getType()));
				if (field.isAnnotationPresent(Unique.class)) {
					sql.append(" UNIQUE");
				}
			}
			database.execSQL(sql.append(')').toString());
		}
		return database;
	}

	/** The running application, which the library finds itself as no caller hands it a Context. */
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application to open " + DATABASE_NAME + " in", e);
		}
	}

	/** The stored fields: instance fields of the class and its parents below SugarRecord. */
	private static synchronized List<Field> fields(Class<?> type) {
		List<Field> fields = fieldsByClass.get(type);
		if (fields == null) {
			fields = new ArrayList<Field>();
			for (Class<?> c = type; c != SugarRecord.class && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
							&& columnType(field.getType()) != null) {
						field.setAccessible(true);
						fields.add(field);
					}
				}
			}
			fieldsByClass.put(type, fields);
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
				|| type == Boolean.class || type == Character.class || type == Date.class
				|| SugarRecord.class.isAssignableFrom(type)) {
			return "INTEGER";
		}
		return null;
	}

	private static String tableName(Class<?> type) {
		return sqlName(type.getSimpleName());
	}

	private static String columnName(Field field) {
		return sqlName(field.getName());
	}

	/** camelCase to snake_case: "smallHeadImg" -> "small_head_img", "sUID" -> "s_uid". */
	private static String sqlName(String name) {
		StringBuilder sql = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c)) {
				char previous = name.charAt(i - 1);
				boolean nextIsLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
				if (Character.isLowerCase(previous) || (Character.isUpperCase(previous) && nextIsLower)) {
					sql.append('_');
				}
			}
			sql.append(Character.toLowerCase(c));
		}
		return sql.toString();
	}

	private static Long findRowId(SQLiteDatabase db, String table, List<String> columns, ContentValues values) {
		StringBuilder where = new StringBuilder();
		String[] args = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			args[i] = values.getAsString(columns.get(i));
			if (args[i] == null) {
				return null;
			}
			where.append(i == 0 ? "" : " AND ").append('"').append(columns.get(i)).append("\" = ?");
		}
		Cursor cursor = db.query(table, new String[] { "id" }, where.toString(), args, null, null, null, "1");
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static Object read(Field field, Object record) {
		try {
			return field.get(record);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof SugarRecord) {
			values.put(column, ((SugarRecord) value).getId());
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Character) {
			values.put(column, (int) (Character) value);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static <T> T fromCursor(Class<T> type, Cursor cursor) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T record = constructor.newInstance();
			((SugarRecord) record).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
			for (Field field : fields(type)) {
				int index = cursor.getColumnIndex(columnName(field));
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				field.set(record, columnValue(field.getType(), cursor, index));
			}
			return record;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot read a " + type.getName() + " row", e);
		}
	}

	private static Object columnValue(Class<?> type, Cursor cursor, int index) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		}
		if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == char.class || type == Character.class) {
			return (char) cursor.getInt(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		return findById(type, cursor.getLong(index));
	}
}
