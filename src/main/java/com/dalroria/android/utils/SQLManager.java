/*
 * Opens the app's SQLite database through SQLiteOpenHelper and keeps the writable handle in the
 * static db field for other code to use. The first open of a fresh database runs onCreate, which
 * creates the search_history and play_history tables.
 */
package com.dalroria.android.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 对SQLITE数据库进行管理
 */
public class SQLManager extends SQLiteOpenHelper {

	private static SQLManager mInstance;

	// 数据库名字
	public static final String DATABASE_NAME = "DalroRiaDB";

	// 数据库版本
	public static final int DATABASE_VERSION = 1;

	// 观看历史记录表
	public static final String TABLE_NAME_PLAY_HISTORY = "play_history";

	// 搜索记录表
	public static final String TABLE_NAME_SEARCH_HISTORY = "search_history";

	/**
	 * 创建搜索历史记录表sql
	 */
	private static final String sql_create_table_search_history = " CREATE TABLE IF NOT EXISTS "
			+ "search_history"
			+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "title VARCHAR"
			+ ",  "
			+ "type INTEGER"
			+ " "
			+ "redundancy_1"
			+ " INTEGER"
			+ " "
			+ "redundancy_2"
			+ " INTEGER"
			+ " "
			+ "redundancy_3"
			+ " VARCHAR"
			+ " "
			+ "redundancy_4"
			+ " VARCHAR"
			+ " "
			+ "redundancy_5" + " VARCHAR)";

	/**
	 * 创建观看历史记录表sql
	 */
	private static final String sql_create_table_play_history = " CREATE TABLE IF NOT EXISTS "
			+ "play_history"
			+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "title VARCHAR"
			+ ",  "
			+ "vid VARCHAR"
			+ " "
			+ "showid VARCHAR"
			+ " "
			+ "createtime VARCHAR"
			+ " "
			+ "updatetime VARCHAR"
			+ " "
			+ "lastplaypoint VARCHAR"
			+ " "
			+ "cumulativetime VARCHAR"
			+ " "
			+ "playtime VARCHAR"
			+ " "
			+ "redundancy_1"
			+ " INTEGER"
			+ " "
			+ "redundancy_2"
			+ " INTEGER"
			+ " "
			+ "redundancy_3"
			+ " VARCHAR"
			+ " "
			+ "redundancy_4"
			+ " VARCHAR"
			+ " "
			+ "redundancy_5" + " VARCHAR)";

	/**
	 * 保持全局可用
	 */
	protected static SQLiteDatabase db;

	/**
	 * The first caller's context builds the instance, and the contexts of later callers are
	 * ignored.
	 */
	public static SQLManager getInstance(Context context) {

		if (mInstance == null)
			mInstance = new SQLManager(context);

		return mInstance;
	}

	public SQLManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here runs onCreate when the database file does not exist yet. Every instance
		// constructed overwrites the shared static db.
		db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS in both statements lets them run against a database that already has the
		// tables without failing.
		db.execSQL(sql_create_table_search_history);
		db.execSQL(sql_create_table_play_history);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
