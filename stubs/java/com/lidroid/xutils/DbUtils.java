// Stand-in for xUtils' object database over SQLite: one database per app,
// a table per entity class (name from @Table, a column per field, @Id marks the auto-increment id).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
	private static DbUtils instance;
	private final Context context;
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();
	private boolean debug;
	private boolean allowTransaction;

	private DbUtils(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("objects.db", Context.MODE_PRIVATE, null);
	}

	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new DbUtils(app);
		return instance;
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	/** Inserts the entity and puts the generated id into its @Id field. */
	public boolean saveBindingId(Object entity) throws DbException {
		try {
			Class<?> type = createTable(entity.getClass());
			ContentValues values = new ContentValues();
			Field id = null;
			for (Field field : columns(type)) {
				if (field.isAnnotationPresent(Id.class))
					id = field;
				else
					put(values, field.getName(), field.get(entity));
			}
			log("INSERT INTO " + tableName(type) + " " + values);
			if (allowTransaction)
				db.beginTransaction();
			try {
				long rowId = db.insertOrThrow(tableName(type), null, values);
				if (id != null)
					id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
				if (allowTransaction)
					db.setTransactionSuccessful();
			} finally {
				if (allowTransaction)
					db.endTransaction();
			}
			return true;
		} catch (SQLException | ReflectiveOperationException ex) {
			throw new DbException(ex);
		}
	}

	/**
	 * Where xUtils returns null when the entity's table does not exist yet, this stub first
	 * creates the table through query, so both findAll overloads give an empty list instead.
	 */
	public <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, null, new ArrayList<Object>());
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.getWhere(), selector.getArgs());
	}

	/** Deletes the entity's row by its @Id id. */
	public void delete(Object entity) throws DbException {
		// xUtils returns without touching the database when the table is missing; here createTable
		// runs first, so deleting from a new entity type leaves an empty table behind.
		try {
			Class<?> type = createTable(entity.getClass());
			for (Field field : columns(type)) {
				if (field.isAnnotationPresent(Id.class)) {
					log("DELETE FROM " + tableName(type) + " WHERE " + field.getName() + " = " + field.get(entity));
					db.delete(tableName(type), field.getName() + " = ?", new String[] { String.valueOf(field.get(entity)) });
				}
			}
		} catch (SQLException | ReflectiveOperationException ex) {
			throw new DbException(ex);
		}
	}

	private <T> List<T> query(Class<T> type, String where, List<Object> args) throws DbException {
		List<T> rows = new ArrayList<T>();
		try {
			createTable(type);
			String sql = "SELECT * FROM " + tableName(type) + (where == null ? "" : " WHERE " + where);
			String[] params = new String[args.size()];
			for (int i = 0; i < params.length; i++)
				params[i] = args.get(i) == null ? null : args.get(i).toString();
			log(sql + " " + args);
			Cursor cursor = db.rawQuery(sql, params);
			try {
				Constructor<T> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T row = constructor.newInstance();
					for (Field field : columns(type)) {
						int i = cursor.getColumnIndex(field.getName());
						if (i >= 0 && !cursor.isNull(i))
							field.set(row, read(cursor, i, field.getType()));
					}
					rows.add(row);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException | ReflectiveOperationException ex) {
			throw new DbException(ex);
		}
		return rows;
	}

	private synchronized Class<?> createTable(Class<?> type) {
		if (tables.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
			for (Field field : columns(type)) {
				if (sql.charAt(sql.length() - 1) != '(')
					sql.append(", ");
				// Only a field marked @Id becomes the key here; xUtils also treats a field named
				// id or _id as the id without the annotation.
				sql.append(field.getName()).append(field.isAnnotationPresent(Id.class)
						? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(field.getType()));
			}
			log(sql.append(')').toString());
			db.execSQL(sql.toString());
		}
		return type;
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic())
				continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == double.class || t == Double.class || t == float.class || t == Float.class)
			return "REAL";
		if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class)
			return "INTEGER";
		return "TEXT";
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null)
			values.putNull(column);
		else if (value instanceof Boolean)
			values.put(column, (Boolean) value);
		else if (value instanceof Double || value instanceof Float)
			values.put(column, ((Number) value).doubleValue());
		else if (value instanceof Number)
			values.put(column, ((Number) value).longValue());
		else
			values.put(column, value.toString());
	}

	private static Object read(Cursor cursor, int i, Class<?> t) {
		if (t == int.class || t == Integer.class)
			return cursor.getInt(i);
		if (t == long.class || t == Long.class)
			return cursor.getLong(i);
		if (t == short.class || t == Short.class)
			return cursor.getShort(i);
		if (t == boolean.class || t == Boolean.class)
			return cursor.getInt(i) != 0;
		if (t == double.class || t == Double.class)
			return cursor.getDouble(i);
		if (t == float.class || t == Float.class)
			return cursor.getFloat(i);
		return cursor.getString(i);
	}

	private void log(String sql) {
		if (debug)
			Log.d("DbUtils", sql);
	}
}
