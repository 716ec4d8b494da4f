/*
 * Stand-in for the ahibernate ORM's MyDBHelper (com.zenlenix.lk.ahibernate.util), not served by
 * any registry: an SQLiteOpenHelper that creates one table per entity class on first open.
 */
package com.zenlenix.lk.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	private Class<?>[] modelClasses;

	public MyDBHelper(Context context, String databaseName, CursorFactory factory,
			int databaseVersion, Class<?>[] modelClasses) {
		super(context, databaseName, factory, databaseVersion);
		this.modelClasses = modelClasses == null ? new Class<?>[0] : modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL(TableHelper.getCreateTableSql(clazz));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
