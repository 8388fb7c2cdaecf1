/*
 * Single shared wrapper around one writable SQLite database opened through DBHelper with the
 * application context. Each query row comes back as a map from column name to that column's string
 * value. The instance methods are synchronized, so calls through the shared instance run one at a
 * time.
 */
package com.example.mall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.mall.main.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库操作
 */
public class DBManager {
	private static DBManager mInstance = null;
	private final SQLiteDatabase db;

	private DBManager() {
		db = new DBHelper(MyApplication.getContext()).getWritableDatabase();
	}

	/**
	 * Synchronized, so concurrent first calls open the database only once.
	 */
	public static synchronized DBManager getInstance() {
		if (mInstance == null) {
			mInstance = new DBManager();
		}
		return mInstance;
	}

	/** 按类型查配置 **/
	public List<HashMap<String, Object>> queryByType(String type) {
		// Rows come back in id order as maps keyed by the CODENO and CODENAME column names.
		return queryBySql("select CODENO,CODENAME from config where type=? order by id", new String[] { type });
	}

	public synchronized List<HashMap<String, Object>> queryBySql(String sql, String[] selectionArgs) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// The selectionArgs values replace the ? placeholders in order.
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column is read as a string, so numbers come back as text and SQL NULL
					// comes back as null.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public synchronized int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}
}
