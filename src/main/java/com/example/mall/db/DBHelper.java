/*
 * Opens the app's SQLite database file mall.db at schema version 1. On first creation it makes the
 * config and search_history tables by appending each column list to a create statement.
 */
package com.example.mall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String COLUMNSQL="(id integer primary key autoincrement,type varchar(20),CODENO varchar(20),CODENAME varchar(50))";
	private static final String COLUMNSQL_SEARCHHISTORY="(id integer primary key autoincrement,content varchar(20),type varchar(20))";
	
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, not onCreate, for databases that
	 * already exist.
	 */
	private static final int VERSION=1;
	public DBHelper(Context context) {
		super(context, "mall.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table config"+COLUMNSQL;
		String sql_searchHistory="create table search_history"+COLUMNSQL_SEARCHHISTORY;
		db.execSQL(sql);
		db.execSQL(sql_searchHistory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
