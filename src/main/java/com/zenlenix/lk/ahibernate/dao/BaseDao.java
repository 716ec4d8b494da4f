/*
 * Generic data access contract for entities of type T kept in SQLite. It covers inserts, updates,
 * deletes by id, lookups by id, filtered finds using SQL clause strings, raw SQL queries returning
 * entities or string maps, and access to the SQLiteOpenHelper.
 */
package com.zenlenix.lk.ahibernate.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface BaseDao<T> {

	public void delete(Integer... objects);

	public void delete(int id);

	public void update(T t);

	public void execSql(String sql, Object[] objects);

	public T get(int id);

	public long insert(T t, boolean autoIncrement);

	public long insert(T object);

	public List<T> rawQuery(String sql, String[] selectionArgs);

	public List<T> find(String[] projection, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder, String limit);

	public List<T> find();

	public List<Map<String, String>> query2MapList(String sql,
			String[] selectionArgs);

	public boolean isExist(String selection, String[] selectionArgs);

	public SQLiteOpenHelper getDbHelper();

}
