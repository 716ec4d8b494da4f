/*
 * Stand-in for the ahibernate ORM's BaseDaoImpl (com.zenlenix.lk.ahibernate.dao.impl), not
 * served by any registry: the in-tree BaseDao done on SQLite, mapping rows to the entity's
 * annotated fields by reflection (see util.TableHelper). All values travel as SQL parameters.
 */
package com.zenlenix.lk.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenlenix.lk.ahibernate.dao.BaseDao;
import com.zenlenix.lk.ahibernate.util.TableHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDaoImpl<T> implements BaseDao<T> {

	private static final String TAG = "BaseDaoImpl";

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private List<Field> allFields;
	private Field idField;
	private String idColumn;

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = TableHelper.getTableName(clazz);
		this.allFields = TableHelper.getColumnFields(clazz);
		this.idField = TableHelper.getIdField(clazz);
		this.idColumn = idField == null ? "rowid" : TableHelper.getColumnName(idField);
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	private SQLiteDatabase db() {
		return dbHelper.getWritableDatabase();
	}

	@Override
	public long insert(T entity) {
		return insert(entity, true);
	}

	/**
	 * autoIncrement 为 true 时不写主键，由 SQLite 分配，并回填到实体的主键字段
	 */
	@Override
	public long insert(T entity, boolean autoIncrement) {
		ContentValues values = toValues(entity, autoIncrement);
		long rowId = db().insert(tableName, null, values);
		if (rowId != -1 && autoIncrement && idField != null) {
			setFieldValue(entity, idField, Long.valueOf(rowId));
		}
		return rowId;
	}

	@Override
	public void delete(int id) {
		db().delete(tableName, idColumn + "=?", new String[] { String.valueOf(id) });
	}

	@Override
	public void delete(Integer... ids) {
		if (ids == null) {
			return;
		}
		for (Integer id : ids) {
			if (id != null) {
				delete(id.intValue());
			}
		}
	}

	@Override
	public void update(T entity) {
		if (idField == null) {
			return;
		}
		Object id = getFieldValue(entity, idField);
		if (id == null) {
			return;
		}
		ContentValues values = toValues(entity, true);
		db().update(tableName, values, idColumn + "=?", new String[] { String.valueOf(id) });
	}

	@Override
	public void execSql(String sql, Object[] selectionArgs) {
		if (selectionArgs == null) {
			db().execSQL(sql);
		} else {
			db().execSQL(sql, selectionArgs);
		}
	}

	@Override
	public T get(int id) {
		List<T> list = find(null, idColumn + "=?", new String[] { String.valueOf(id) }, null, null,
				null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = db().rawQuery(sql, selectionArgs);
		try {
			return toList(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 未指定排序时按主键升序，即插入顺序
	 */
	@Override
	public List<T> find(String[] projection, String selection, String[] selectionArgs,
			String groupBy, String having, String sortOrder, String limit) {
		if (sortOrder == null && groupBy == null) {
			sortOrder = idColumn + " ASC";
		}
		Cursor cursor = db().query(tableName, projection, selection, selectionArgs, groupBy,
				having, sortOrder, limit);
		try {
			return toList(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db().rawQuery(sql, selectionArgs);
		try {
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					map.put(names[i], cursor.isNull(i) ? null : cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public boolean isExist(String selection, String[] selectionArgs) {
		Cursor cursor = db().query(tableName, new String[] { idColumn }, selection, selectionArgs,
				null, null, null, "1");
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private ContentValues toValues(T entity, boolean skipId) {
		ContentValues values = new ContentValues();
		for (Field f : allFields) {
			if (skipId && f.equals(idField)) {
				continue;
			}
			String column = TableHelper.getColumnName(f);
			Object v = getFieldValue(entity, f);
			if (v == null) {
				values.putNull(column);
			} else if (v instanceof String) {
				values.put(column, (String) v);
			} else if (v instanceof Integer) {
				values.put(column, (Integer) v);
			} else if (v instanceof Long) {
				values.put(column, (Long) v);
			} else if (v instanceof Short) {
				values.put(column, (Short) v);
			} else if (v instanceof Byte) {
				values.put(column, (Byte) v);
			} else if (v instanceof Boolean) {
				values.put(column, ((Boolean) v).booleanValue() ? 1 : 0);
			} else if (v instanceof Float) {
				values.put(column, (Float) v);
			} else if (v instanceof Double) {
				values.put(column, (Double) v);
			} else if (v instanceof byte[]) {
				values.put(column, (byte[]) v);
			} else {
				values.put(column, v.toString());
			}
		}
		return values;
	}

	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		String[] names = cursor.getColumnNames();
		Field[] fieldOfColumn = new Field[names.length];
		for (int i = 0; i < names.length; i++) {
			for (Field f : allFields) {
				if (TableHelper.getColumnName(f).equalsIgnoreCase(names[i])) {
					fieldOfColumn[i] = f;
					break;
				}
			}
		}
		while (cursor.moveToNext()) {
			T entity = newEntity();
			for (int i = 0; i < names.length; i++) {
				Field f = fieldOfColumn[i];
				if (f != null && !cursor.isNull(i)) {
					setFieldValue(entity, f, readValue(cursor, i, f.getType()));
				}
			}
			list.add(entity);
		}
		return list;
	}

	private static Object readValue(Cursor cursor, int i, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(i);
		}
		if (t == int.class || t == Integer.class || t == short.class || t == Short.class
				|| t == byte.class || t == Byte.class) {
			return Integer.valueOf(cursor.getInt(i));
		}
		if (t == long.class || t == Long.class) {
			return Long.valueOf(cursor.getLong(i));
		}
		if (t == boolean.class || t == Boolean.class) {
			return Boolean.valueOf(cursor.getInt(i) != 0);
		}
		if (t == float.class || t == Float.class) {
			return Float.valueOf(cursor.getFloat(i));
		}
		if (t == double.class || t == Double.class) {
			return Double.valueOf(cursor.getDouble(i));
		}
		if (t == byte[].class) {
			return cursor.getBlob(i);
		}
		if (t == char.class || t == Character.class) {
			String s = cursor.getString(i);
			return s == null || s.length() == 0 ? null : Character.valueOf(s.charAt(0));
		}
		return cursor.getString(i);
	}

	private T newEntity() {
		try {
			java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz.getName(), e);
		}
	}

	private static Object getFieldValue(Object entity, Field f) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "read " + f.getName(), e);
			return null;
		}
	}

	/** 按字段类型转换数值后写入，null 不写入基本类型字段 */
	private static void setFieldValue(Object entity, Field f, Object value) {
		Class<?> t = f.getType();
		if (value instanceof Number) {
			Number n = (Number) value;
			if (t == int.class || t == Integer.class) {
				value = Integer.valueOf(n.intValue());
			} else if (t == long.class || t == Long.class) {
				value = Long.valueOf(n.longValue());
			} else if (t == short.class || t == Short.class) {
				value = Short.valueOf(n.shortValue());
			} else if (t == byte.class || t == Byte.class) {
				value = Byte.valueOf(n.byteValue());
			} else if (t == float.class || t == Float.class) {
				value = Float.valueOf(n.floatValue());
			} else if (t == double.class || t == Double.class) {
				value = Double.valueOf(n.doubleValue());
			} else if (t == String.class) {
				value = n.toString();
			}
		}
		if (value == null && t.isPrimitive()) {
			return;
		}
		try {
			f.set(entity, value);
		} catch (Exception e) {
			Log.e(TAG, "write " + f.getName(), e);
		}
	}
}
