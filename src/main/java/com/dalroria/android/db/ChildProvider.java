/*
 * Exposes a SQLite database of eight tables to other components through a content provider,
 * mapping each URI path to the table of the same name. Each query, insert, update and delete call
 * matches the URI to a code with the static UriMatcher, switches on that code to get a table name,
 * wraps the caller's where clause and arguments in a SqlSelection, and runs the statement on the
 * database held by dbHelper, which onCreate must set up before any other call. Inserts, and
 * updates that change at least one row, then notify observers unless the URI carries notify with a
 * value other than true. The nested helper creates the tables and default settings on first open
 * and migrates older database versions step by step.
 */
package com.dalroria.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.draralor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChildProvider extends ContentProvider {

	/**
	 * Created in onCreate and read by every CRUD method, so it is null until the provider has been
	 * created.
	 */
	private SQLiteOpenHelper dbHelper = null;
	/**
	 * Filled in the static block to map each path to a URI_* code. Matching looks at authority and
	 * path only, so the notify query parameter never affects which table is chosen.
	 */
	private static final UriMatcher uriMatcher;

	private static final String AUTHORITY = "com.dalroria.android.db.ChildProvider";
	/**
	 * Query parameter read by notifyChange2; every URI made by buildUri carries it as true or
	 * false.
	 */
	private final static String NOTIFY = "notify";
	private final static String CONTENT_URI_BASE = "content://" + AUTHORITY + "/";

	/**
	 * Codes 1 to 8 serve both as UriMatcher results and as buildUri selectors, so a new table
	 * needs a code here, a path in the static block and a case in each switch.
	 */
	public static final int URI_CHILD_SETTINGS = 1;
	public static final int URI_CHILD_SEARCH_HISTORY = 2;
	public static final int URI_CHILD_PLAY_HISTORY = 3;
	public static final int URI_CHILD_ACTIVE = 4;
	public static final int URI_CHILD_COLLECT = 5;
	public static final int URI_CHILD_FAVOR = 6;
	public static final int URI_CHILD_GUIDEPAGE_FAVOR = 7;
	public static final int URI_CHILD_BLACKLIST = 8;

	/**
	 * Static initializers run in textual order, so these constants are built before the static
	 * block below and buildUri may use only compile-time constants. This one is CONTENT_URI_BASE
	 * plus child_settings?notify=false, so inserts and updates made through it don't notify
	 * observers.
	 */
	public static final Uri settingsUri = buildUri(URI_CHILD_SETTINGS,false);

	/**
	 * Same path with notify=true, so inserts and updates that change rows through it call
	 * notifyChange.
	 */
	public static final Uri settingsNotifyUri = buildUri(URI_CHILD_SETTINGS,true);

	public static final Uri searchHistoryUri = buildUri(URI_CHILD_SEARCH_HISTORY,false);
	public static final Uri searchHistoryNotifyUri = buildUri(URI_CHILD_SEARCH_HISTORY,true);

	public static final Uri playHistoryUri = buildUri(URI_CHILD_PLAY_HISTORY,false);
	public static final Uri playHistoryNotifyUri = buildUri(URI_CHILD_PLAY_HISTORY,true);

	/**
	 * The remaining tables have only notify=false forms, so writes through these constants never
	 * notify.
	 */
	public static final Uri activeUri = buildUri(URI_CHILD_ACTIVE,false);

	public static final Uri collectUri = buildUri(URI_CHILD_COLLECT,false);

	public static final Uri favorUri = buildUri(URI_CHILD_FAVOR,false);

	public static final Uri guidepageFavorUri = buildUri(URI_CHILD_GUIDEPAGE_FAVOR,false);

	public static final Uri blackListUri = buildUri(URI_CHILD_BLACKLIST,false);

	static {
		// UriMatcher returns -1 for the root and for any path that was not added below.
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI(AUTHORITY, "child_settings", URI_CHILD_SETTINGS);
		uriMatcher.addURI(AUTHORITY, "child_search_history", URI_CHILD_SEARCH_HISTORY);
		uriMatcher.addURI(AUTHORITY, "child_play_history", URI_CHILD_PLAY_HISTORY);
		uriMatcher.addURI(AUTHORITY, "child_active", URI_CHILD_ACTIVE);
		uriMatcher.addURI(AUTHORITY, "child_collect", URI_CHILD_COLLECT);
		uriMatcher.addURI(AUTHORITY, "child_favorip", URI_CHILD_FAVOR);
		uriMatcher.addURI(AUTHORITY, "child_guidepage_favor", URI_CHILD_GUIDEPAGE_FAVOR);
		uriMatcher.addURI(AUTHORITY, "child_black_list", URI_CHILD_BLACKLIST);
		// tag is a blank static final declared near the end of the class; assigning it here is
		// legal and happens before any instance method can log.
		tag = ChildProvider.class.getSimpleName();
	}

	/**
	 * Accumulates WHERE fragments and their positional arguments together so that getSelection and
	 * getArgs stay aligned.
	 */
	private static class SqlSelection {
		public StringBuilder selection = new StringBuilder();
		public List<String> selectionArgs = new ArrayList<String>();

		/**
		 * Each non-empty fragment is parenthesised and joined to earlier ones with AND, so
		 * append2("name=?", "a") then append2("value=?", 1) yields (name=?) AND (value=?) with
		 * args "a" and "1". A null or empty fragment is skipped together with its arguments, and
		 * non-string arguments are converted with toString.
		 */
		public <T> void append2(String selection, T... selectionArg) {
			if (null != selection && !selection.isEmpty()) {
				if (this.selection.length() != 0) {
					this.selection.append(" AND ");
				}
				this.selection.append("(");
				this.selection.append(selection);
				this.selection.append(")");
				// buildSelection passes the caller's String[] straight through as the varargs
				// array, and that array may be null.
				if (null != selectionArg) {
					for (T arg : selectionArg) {
						selectionArgs.add(arg.toString());
					}
				}
			}
		}

		/**
		 * Sized from the list so toArray fills the given array; it has length zero when nothing
		 * was appended.
		 */
		public String[] getArgs() {
			String[] result = new String[selectionArgs.size()];
			return selectionArgs.toArray(result);
		}

		public String getSelection() {
			return selection.toString();
		}
	}

	/**
	 * Builds CONTENT_URI_BASE, then the table path, then ?notify= and the flag, so
	 * (URI_CHILD_FAVOR, true) gives child_favorip?notify=true after the base. The paths must match
	 * those registered in the static block or the URI won't resolve to a table. An unknown code
	 * appends no path.
	 */
	private static Uri buildUri(int match, boolean b) {
		StringBuilder uri = new StringBuilder();
		uri.append(CONTENT_URI_BASE);
		switch (match) {
		case URI_CHILD_SETTINGS:
			uri.append("child_settings");
			break;
		case URI_CHILD_SEARCH_HISTORY:
			uri.append("child_search_history");
			break;
		case URI_CHILD_PLAY_HISTORY:
			uri.append("child_play_history");
			break;
		case URI_CHILD_ACTIVE:
			uri.append("child_active");
			break;
		case URI_CHILD_COLLECT:
			uri.append("child_collect");
			break;
		case URI_CHILD_FAVOR:
			uri.append("child_favorip");
			break;
		case URI_CHILD_GUIDEPAGE_FAVOR:
			uri.append("child_guidepage_favor");
			break;
		case URI_CHILD_BLACKLIST:
			uri.append("child_black_list");
			break;
		}
		uri.append("?")
		.append(NOTIFY)
		.append("=");
		if (b) {
			uri.append("true");
		} else {
			uri.append("false");
		}
		return Uri.parse(uri.toString());
	}

	/**
	 * Runs each row through insert inside one transaction. insert asks the same helper for the
	 * writable database and gets the same cached instance, so its writes join this transaction. An
	 * exception rolls everything back in endTransaction and the method returns 0. Otherwise the
	 * result is contentValues.length, even if some calls to insert returned null. Notification
	 * happens once per row inside insert.
	 */
	public int bulkInsert(Uri uri, ContentValues[] contentValues) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = 0;
		try{
			result = contentValues.length;
			db.beginTransaction();
			for (int x = 0; x < result; x++) {
				insert(uri, contentValues[x]);
			}
			db.setTransactionSuccessful();

		}catch (Exception e) {
			Logger.a(tag, "", e);
			result = 0;
		}finally {
			db.endTransaction();
		}
		return result;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (method.equals("increaseChannelWatchingTime")) {

		}
		return null;
	}

	/**
	 * Resolves the table the same way insert does and deletes using the caller's where clause
	 * after it passes through SqlSelection. The return value is the number of rows SQLite removed.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int u = uriMatcher.match(uri);
		// getTableName is used here only to build the log text.
		Logger.b(tag,"ChildProvider delete match = "+getTableName(u));

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String dbstr = null;
		switch (u) {
		case URI_CHILD_SETTINGS:
			dbstr = "child_settings";
			break;
		case URI_CHILD_SEARCH_HISTORY:
			dbstr = "child_search_history";
			break;
		case URI_CHILD_PLAY_HISTORY:
			dbstr = "child_play_history";
			break;
		case URI_CHILD_ACTIVE:
			dbstr = "child_active";
			break;
		case URI_CHILD_COLLECT:
			dbstr = "child_collect";
			break;
		case URI_CHILD_FAVOR:
			dbstr = "child_favorip";
			break;
		case URI_CHILD_GUIDEPAGE_FAVOR:
			dbstr = "child_guidepage_favor";
			break;
		case URI_CHILD_BLACKLIST:
			dbstr = "child_black_list";
			break;
		}
		SqlSelection sqlSelection = buildSelection(uri, selection,selectionArgs, 0);
		return db.delete(dbstr, sqlSelection.getSelection(),sqlSelection.getArgs());
	}

	public String getType(Uri uri) {
		return null;
	}

	/**
	 * A single append2 call turns the selection into one parenthesised clause, for example name=?
	 * becomes (name=?), and passes the arguments on in the same order.
	 */
	private SqlSelection buildSelection(Uri uri, String selection, String[] selectionArgs,
			int method) {
		SqlSelection bs = new SqlSelection();
		bs.append2(selection,selectionArgs);
		return bs;

	}

	/**
	 * A null ContentValues returns null before the database is opened. Otherwise the row goes into
	 * the matched table and the new id is appended to the caller's URI, so an insert through
	 * settingsNotifyUri that gets id 7 returns .../child_settings/7?notify=true. A result of -1
	 * from SQLite means the insert failed; that path returns null and skips notification.
	 */
	public Uri insert(Uri uri, ContentValues contentValues) {

		if(contentValues==null){
			return null;
		}
		Uri resultUri = null;
		String dbstr = null;
		int u = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (u) {
		case URI_CHILD_SETTINGS:
			dbstr = "child_settings";
			break;
		case URI_CHILD_SEARCH_HISTORY:
			dbstr = "child_search_history";
			break;
		case URI_CHILD_PLAY_HISTORY:
			dbstr = "child_play_history";
			break;
		case URI_CHILD_ACTIVE:
			dbstr = "child_active";
			break;
		case URI_CHILD_COLLECT:
			dbstr = "child_collect";
			break;
		case URI_CHILD_FAVOR:
			dbstr = "child_favorip";
			break;
		case URI_CHILD_GUIDEPAGE_FAVOR:
			dbstr = "child_guidepage_favor";
			break;
		case URI_CHILD_BLACKLIST:
			dbstr = "child_black_list";
			break;
		}
		long l = db.insert(dbstr, null, contentValues);
		if (l == -1L) {
			Logger.b(tag,"couldn't insert into dvb database");
			return null;
		}else{
			resultUri = ContentUris.withAppendedId(uri,l);
		}
		notifyChange2(uri);
		return resultUri;
	}

	/**
	 * Uses the same code-to-table mapping as the switches in the CRUD methods and returns null for
	 * an unmatched code.
	 */
	private String getTableName(int u){
		String dbstr = null;
		switch (u) {
		case URI_CHILD_SETTINGS:
			dbstr = "child_settings";
			break;
		case URI_CHILD_SEARCH_HISTORY:
			dbstr = "child_search_history";
			break;
		case URI_CHILD_PLAY_HISTORY:
			dbstr = "child_play_history";
			break;
		case URI_CHILD_ACTIVE:
			dbstr = "child_active";
			break;
		case URI_CHILD_COLLECT:
			dbstr = "child_collect";
			break;
		case URI_CHILD_FAVOR:
			dbstr = "child_favorip";
			break;
		case URI_CHILD_GUIDEPAGE_FAVOR:
			dbstr = "child_guidepage_favor";
			break;
		case URI_CHILD_BLACKLIST:
			dbstr = "child_black_list";
			break;
		}
		return dbstr;
	}

	/**
	 * Opening the writable database here makes the helper run its onCreate or onUpgrade when the
	 * provider starts, not on the first request.
	 */
	public boolean onCreate() {
		Logger.b(tag,"----ChildProvider  onCreate----");
		dbHelper = new DatabaseHelper(getContext());
		dbHelper.getWritableDatabase();
		return true;
	}

	/**
	 * Reads from the readable database. Grouping and having are always null, and the caller's
	 * sortOrder is passed through unchanged.
	 */
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		int u = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String dbstr = null;
		switch (u) {
		case URI_CHILD_SETTINGS:
			dbstr = "child_settings";
			break;
		case URI_CHILD_SEARCH_HISTORY:
			dbstr = "child_search_history";
			break;
		case URI_CHILD_PLAY_HISTORY:
			dbstr = "child_play_history";
			break;
		case URI_CHILD_ACTIVE:
			dbstr = "child_active";
			break;
		case URI_CHILD_COLLECT:
			dbstr = "child_collect";
			break;
		case URI_CHILD_FAVOR:
			dbstr = "child_favorip";
			break;
		case URI_CHILD_GUIDEPAGE_FAVOR:
			dbstr = "child_guidepage_favor";
			break;
		case URI_CHILD_BLACKLIST:
			dbstr = "child_black_list";
			break;
		}
		SqlSelection querySelection = buildSelection(uri, selection, selectionArgs, 0);
		return db.query(dbstr, projection,querySelection.getSelection(), querySelection.getArgs(), null, null,sortOrder);
	}

	/**
	 * notify change if need to
	 *
	 * @param uri
	 */
	private void notifyChange2(Uri uri) {
		// A URI without a notify parameter also notifies. Only a value other than "true", such as
		// the "false" that buildUri writes, suppresses the notification.
		String notifyQueryParameter = uri.getQueryParameter(NOTIFY);
		if (null == notifyQueryParameter || "true".equals(notifyQueryParameter)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	/**
	 * Notifies only when at least one row changed, so an update that matches nothing does not wake
	 * observers.
	 */
	public int update(Uri uri, ContentValues updateValues, String selection,String[] selectionArgs) {
		int u = uriMatcher.match(uri);
		Logger.b(tag,"ChildProvider update match = "+getTableName(u));

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String dbstr = null;
		switch (u) {
		case URI_CHILD_SETTINGS:
			dbstr = "child_settings";
			break;
		case URI_CHILD_SEARCH_HISTORY:
			dbstr = "child_search_history";
			break;
		case URI_CHILD_PLAY_HISTORY:
			dbstr = "child_play_history";
			break;
		case URI_CHILD_ACTIVE:
			dbstr = "child_active";
			break;
		case URI_CHILD_COLLECT:
			dbstr = "child_collect";
			break;
		case URI_CHILD_FAVOR:
			dbstr = "child_favorip";
			break;
		case URI_CHILD_GUIDEPAGE_FAVOR:
			dbstr = "child_guidepage_favor";
			break;
		case URI_CHILD_BLACKLIST:
			dbstr = "child_black_list";
			break;
		}

		SqlSelection sqlselection = buildSelection(uri, selection, selectionArgs, 0);
		int result = db.update(dbstr, updateValues, sqlselection.getSelection(),sqlselection.getArgs());

		Logger.b(tag,"update uri = " + uri + " change " + result + " rows.");
		if (result > 0) {
			notifyChange2(uri);
		}
		return result;
	}

	/**
	 * Assigned in the static block near the top of the class.
	 */
	private static final String tag;

	/**
	 * Owns schema creation and migration. The version 5 passed to super is compared with the
	 * stored version to decide whether onCreate or onUpgrade runs.
	 */
	private final class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, "youku_child.db", null, 5);
		}

		/**
		 * Builds all eight tables for a new database. insertDefaultSettings must follow
		 * createSettingsTable because it writes into that table.
		 */
		public void onCreate(SQLiteDatabase db) {
			Logger.b(tag, "ChildProvider DatabaseHelper onCreate");

			createSearchHistoryTable(db);
			createPlayHistoryTable(db);
			createSettingsTable(db);
			insertDefaultSettings(db);
			createActiveTable(db);
			createCollectTable(db);
			createFavorTable(db);
			createGuidepageFavorTable(db);
			createBlackListTable(db);
		}

		private void createSearchHistoryTable(SQLiteDatabase db){

			// Each create method drops its table first, so calling it on an existing database
			// discards that table's rows. onUpgrade calls each one only in the step that
			// introduces its table.
			db.execSQL("DROP TABLE IF EXISTS " + "child_search_history");

			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ").append("child_search_history");
			builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			builder.append("title").append(" TEXT,");
			builder.append("type").append(" INTEGER,");
			builder.append("redundancy_1").append(" TEXT,");
			builder.append("redundancy_2").append(" TEXT,");
			builder.append("redundancy_3").append(" TEXT,");
			builder.append("redundancy_4").append(" TEXT,");
			builder.append("redundancy_5").append(" TEXT ");
			builder.append(")");
			db.execSQL(builder.toString());
		}

		private void createPlayHistoryTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_play_history");

				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ").append("child_play_history");
				builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				builder.append("title").append(" TEXT,");
				builder.append("vid").append(" TEXT,");
				builder.append("showid").append(" TEXT,");
				builder.append("img_hd").append(" TEXT,");
				builder.append("show_thumburl").append(" TEXT,");
				builder.append("createtime").append(" TEXT,");
				builder.append("lastplaypoint").append(" TEXT,");
				builder.append("lang").append(" TEXT,");
				builder.append("rate").append(" TEXT,");
				builder.append("done").append(" TEXT,");
				builder.append("duration").append(" INTEGER,");
				builder.append("isStage").append(" INTEGER,");
				builder.append("stage").append(" INTEGER,");
				builder.append("redundancy_1").append(" TEXT,");
				builder.append("redundancy_2").append(" TEXT,");
				builder.append("redundancy_3").append(" TEXT,");
				builder.append("redundancy_4").append(" TEXT,");
				builder.append("redundancy_5").append(" TEXT ");
				builder.append(")");
				db.execSQL(builder.toString());
			} catch (android.database.SQLException e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		private void createSettingsTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_settings");

				// The CREATE INDEX below has no IF NOT EXISTS, so any index with this name is
				// removed first.
				db.execSQL("DROP INDEX IF EXISTS " + "systemIndex1");
				// name is UNIQUE ON CONFLICT REPLACE, so a plain INSERT with an existing name
				// deletes the old row and adds a new one with a new _id.
				String s = "CREATE TABLE " + "child_settings" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT UNIQUE ON CONFLICT REPLACE," + "value TEXT" + ");";
				db.execSQL(s);
				db.execSQL("CREATE INDEX " + "systemIndex1" + " ON child_settings" + " (" + "name" + ");");

			}catch (android.database.SQLException e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		private void createActiveTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_active");
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ").append("child_active");
				builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				builder.append("active_id").append(" INTEGER,");
				builder.append("active_state").append(" INTEGER,");
				builder.append("redundancy_1").append(" TEXT,");
				builder.append("redundancy_2").append(" TEXT,");
				builder.append("redundancy_3").append(" TEXT,");
				builder.append("redundancy_4").append(" TEXT,");
				builder.append("redundancy_5").append(" TEXT ");
				builder.append(")");
				db.execSQL(builder.toString());
			} catch (android.database.SQLException e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		private void createCollectTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_collect");
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ").append("child_collect");
				builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				builder.append("vid").append(" TEXT,");
				builder.append("title").append(" TEXT,");
				builder.append("showid").append(" TEXT,");
				builder.append("showname").append(" TEXT,");
				builder.append("img").append(" TEXT,");
				builder.append("createtime").append(" TEXT,");
				builder.append("createtime_long").append(" TEXT,");
				builder.append("stream_types").append(" TEXT,");
				builder.append("redundancy_1").append(" TEXT,");
				builder.append("redundancy_2").append(" TEXT,");
				builder.append("redundancy_3").append(" TEXT,");
				builder.append("redundancy_4").append(" TEXT,");
				builder.append("redundancy_5").append(" TEXT ");
				builder.append(")");
				db.execSQL(builder.toString());
			} catch (android.database.SQLException e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		private void createFavorTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_favorip");
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ").append("child_favorip");
				builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				builder.append("vid").append(" TEXT,");
				builder.append("showid").append(" TEXT,");
				builder.append("ip_id").append(" TEXT,");
				builder.append("ip_name").append(" TEXT,");
				builder.append("ip_sum").append(" INTEGER,");
				builder.append("ip_image").append(" TEXT,");
				builder.append("stream_type").append(" TEXT,");
				builder.append("createtime").append(" TEXT,");
				builder.append("redundancy_1").append(" TEXT,");
				builder.append("redundancy_2").append(" TEXT ");
				builder.append(")");
				db.execSQL(builder.toString());
			} catch (android.database.SQLException e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		private void createGuidepageFavorTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_guidepage_favor");
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ").append("child_guidepage_favor");
				builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				builder.append("favor_id").append(" INTEGER,");
				builder.append("title").append(" TEXT ");
				builder.append(")");
				db.execSQL(builder.toString());
			} catch (android.database.SQLException e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		private void createBlackListTable(SQLiteDatabase db){
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "child_black_list");

				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ").append("child_black_list");
				builder.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				builder.append("show_id").append(" INTEGER, ");
				builder.append("show_name").append(" TEXT, ");
				builder.append("pic").append(" TEXT ");
				builder.append(")");
				db.execSQL(builder.toString());
			} catch (Exception e) {
				Logger.b(tag,"couldn't create table in CHILD database",e);
				throw e;
			}
		}

		/**
		 * Insert a value into the settings table.
		 *
		 * @param stmt
		 *            to perform the bind on
		 * @param key
		 * @param value
		 */
		private void bindSetting(SQLiteStatement stmt, String key, Object value) {
			// Parameters 1 and 2 are name and value in the INSERT compiled by
			// insertDefaultSettings. value must be non-null because toString is called on it. The
			// statement is reused, so each call rebinds both parameters before executing.
			stmt.bindString(1, key);
			stmt.bindString(2, value.toString());
			stmt.execute();
		}

		/**
		 * Compiles one INSERT OR IGNORE and runs it once per default key. The statement's OR
		 * IGNORE overrides the column's ON CONFLICT REPLACE, so a name that is already present
		 * keeps its value. Keys come from a HashMap, so the insertion order is unspecified. The
		 * finally block closes the statement even if an insert throws.
		 */
		private void insertDefaultSettings(SQLiteDatabase db) {
			SQLiteStatement stmt = null;

			try {
				stmt = db
						.compileStatement("INSERT OR IGNORE INTO child_settings"
								+ "(name,value)" + " VALUES(?,?);");
				// Every key comes from the same map that getDefaultValue reads, so the lookup in
				// the loop cannot hit its unknown-key exception.
				String[] keys = ChildSettingsDefValues.getKeys();
				Logger.b(tag, "loadSettings setting property num = "+keys.length);

				for (String key : keys) {
					insertStringSetting(stmt, key,ChildSettingsDefValues.getDefaultValue(key));
				}
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		}

		/**
		 * Inserts a single setting into the table.
		 */
		private void insertStringSetting(SQLiteStatement stmt, String name,
				String value) {
			Logger.b(tag, "loadStringSetting name = " + name + " value = "+ value);
			bindSetting(stmt, name, value);
		}

		/**
		 * Steps run in sequence from oldVersion, each guarded by newversion < N. A version 2
		 * database runs the steps for 3, 4 and 5 in order, while a version 4 database only adds
		 * the black-list table.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			Logger.b(tag, "ChildProvider DatabaseHelper onUpgrade");
			int newversion = oldVersion;
			if(newversion < 3){
				createActiveTable(db);
				//修改防沉迷数据
				Cursor cursor = db.rawQuery(
						"SELECT * FROM child_settings WHERE name=?",
						new String[] {ChildSettingsDefValues.TIMELIMIT_SWITCH});
				// Only the first matching row is read. If the switch row is missing, neither
				// setting is changed.
				if(cursor.moveToNext()){
					// Boolean.parseBoolean treats anything except a case-insensitive "true" as
					// false, so a stored "false" or a null value counts as off. In that case the
					// switch is set to "true" and max.watch.time.of.day is reset to its default of
					// 3600000.
					boolean tlswitch = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("value")));
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					if(!tlswitch){

						// Both updates share one transaction, so the switch is not turned on
						// unless the limit is reset as well.
						db.beginTransaction();
						try{
							//关闭了的，要重新打开
							db.execSQL("UPDATE child_settings SET value=? WHERE _id=?", new Object[]{"true",id});
							//再修改防沉迷时间
							db.execSQL("UPDATE child_settings SET value=? WHERE name=?",
									new Object[]{ChildSettingsDefValues.getDefaultValue(ChildSettingsDefValues.MAXWATCH_PERDAY),ChildSettingsDefValues.MAXWATCH_PERDAY});
							db.setTransactionSuccessful();
						}finally{
							db.endTransaction();
						}
					}
				}
				cursor.close();
				Logger.b(tag, "升级数据库到版本3成功");
				newversion = 3;
			}
			//升级数据库到版本4,增加节目收藏列表、IP收藏列表,增加引导页收藏表
			 if(newversion < 4){
			 createCollectTable(db);
			 createFavorTable(db);
			 createGuidepageFavorTable(db);
			 //插入定时休眠相关的默认设置
			 db.beginTransaction();
				try{
					// These plain INSERTs hit the name column's ON CONFLICT REPLACE, so an
					// existing row with the same name is replaced. The literal names equal
					// NOPASSWORD_SWITCH and NOPASSWORD_DURATION, and their stored values are
					// "true" and "900000". If either insert fails, the error is logged, the
					// transaction rolls back and the upgrade continues.
					db.execSQL("INSERT INTO child_settings (name, value) VALUES ('sleep.mode.fixduration.switch','"+ChildSettingsDefValues.getDefaultValue(ChildSettingsDefValues.NOPASSWORD_SWITCH)+"');");
					db.execSQL("INSERT INTO child_settings (name, value) VALUES ('sleep.mode.fixduration','"+ChildSettingsDefValues.getDefaultValue(ChildSettingsDefValues.NOPASSWORD_DURATION)+"');");
					db.setTransactionSuccessful();
				}catch(SQLException e){
					Log.e(tag,e.getMessage(),e);
				}finally{
					db.endTransaction();
				}
				//播放记录表增加img_hd列
				try {
					db.beginTransaction();
					      db.execSQL("ALTER TABLE child_play_history ADD COLUMN img_hd TEXT");
						db.setTransactionSuccessful();
				} catch (Exception e) {
					//列已存在时会抛异常，捕获以免崩溃
					Logger.a(tag,"onUpgrade catch Exception" + newversion,e);
				}finally{
					db.endTransaction();
				}
				 newversion = 4;
			 }
			 //增加黑名单表
			 if (newversion < 5) {
				 // Only a database older than 5 reaches this step, and it adds just the
				 // child_black_list table.
				 createBlackListTable(db);
			 }
		 }
	}

}
