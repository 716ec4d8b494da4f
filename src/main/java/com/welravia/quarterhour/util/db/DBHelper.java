/*
 * Sets up the MyDBHelper base with the file downloadInfo.db, schema version 2 and DownloadItemBean
 * as its one mapped class. onUpgrade is empty, so moving up from version 1 leaves existing tables
 * as they are.
 */
package com.welravia.quarterhour.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.zenlenix.lk.ahibernate.util.MyDBHelper;

public class DBHelper extends MyDBHelper {

	private static final String DBNAME = "downloadInfo.db";
	private static final int DBVERSION = 2;
	private static final Class<?>[] clazz = { DownloadItemBean.class };

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
