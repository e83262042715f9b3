/*
 * Persists FolderDTO records in the play_list table of child.db, one row per folder keyed by its
 * id. saveFolder upserts by first querying for the id, then updating or inserting the row that
 * toContentValues builds. getFolder reads a single row back through readFolder. Picture URL lists
 * are joined into one text column on write and split back on read. A shared instance is built
 * lazily from the application context.
 */
package com.yc.sdk.business.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.StringUtils2;
import com.yc.sdk.business.common.dto.FolderDTO;

public class FolderDbHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "play_list";
    private static final String KEY_ID = "ID";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ITEM_COUNT = "item_count";
    private static final String KEY_VIEW_COUNT = "view_count";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_AVATAR = "user_avatar";
    private static final String KEY_HORIZONTAL_PIC_URLS = "horizontal_pic_urls";
    private static final String KEY_VERTICAL_PIC_URLS = "vertical_pic_urls";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_DESCRIPTION = "description";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed helper to
     * other threads.
     */
    private static volatile FolderDbHelper instance;

    /**
     * Only callers that go through getInstance share one helper; the public constructor still
     * allows separate ones.
     */
    public static FolderDbHelper getInstance() {
        if (instance == null) {
            synchronized (FolderDbHelper.class) {
                if (instance == null) {
                    instance = new FolderDbHelper(AppInfo2.getApplication());
                }
            }
        }
        return instance;
    }

    public FolderDbHelper(Context context) {
        // Opens the file "child.db" at schema version 1 with the default cursor factory; onUpgrade
        // runs only once this number is raised.
        super(context, "child.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this the first time the file is opened without a schema version;
        // IF NOT EXISTS keeps the statement harmless if the table is already present.
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        String createTableStr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT,"
                + KEY_ITEM_COUNT + " INTEGER,"
                + KEY_VIEW_COUNT + " INTEGER,"
                + KEY_USER_ID + " TEXT,"
                + KEY_USER_NAME + " TEXT,"
                + KEY_USER_AVATAR + " TEXT,"
                + KEY_HORIZONTAL_PIC_URLS + " TEXT,"
                + KEY_VERTICAL_PIC_URLS + " TEXT,"
                + KEY_CATEGORY + " TEXT,"
                + KEY_DESCRIPTION + " TEXT"
                + ")";
        try {
            // A failing CREATE propagates unchanged out of onCreate, so opening the database
            // fails.
            db.execSQL(createTableStr);
        } catch (SQLException e) {
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing to migrate.
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The default SQLiteOpenHelper behaviour throws SQLiteException when the stored version is
        // higher than 1.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Synchronized so that two saves of the same id cannot both see no row and both insert.
     * Returns true when an update changed a row or an insert returned a row id of 0 or more;
     * insert reports failure as -1. Null input returns false without touching the database, and
     * exceptions are logged and also give false. The database is left open for SQLiteOpenHelper to
     * reuse.
     */
    public synchronized boolean saveFolder(FolderDTO info) {
        if (info == null) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            cursor = db.query(TABLE_NAME, null, KEY_ID + "=?", new String[]{String.valueOf(info.id)}, null, null, null);
            ContentValues values = toContentValues(info);
            // Empty picture URL lists are not put into values. An update then keeps the previously
            // stored URLs, while an insert leaves those columns NULL.
            if (cursor != null && cursor.moveToFirst()) {
                int rows = db.update(TABLE_NAME, values, KEY_ID + "=?", new String[]{String.valueOf(info.id)});
                result = rows > 0;
            } else {
                long rows = db.insert(TABLE_NAME, null, values);
                result = rows >= 0;
            }
        } catch (Exception e) {
            Log.e("ChildSQLiteOpenHelper", e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Not synchronized. Returns null when no row matches or when any exception is logged.
     */
    public FolderDTO getFolder(long id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        FolderDTO folderDTO = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                folderDTO = readFolder(cursor);
            }
        } catch (Exception e) {
            Log.e("ChildSQLiteOpenHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folderDTO;
    }

    private static FolderDTO readFolder(Cursor cursor) {
        FolderDTO info = new FolderDTO();
        // The column lookups are by name, and every name read here exists in the table that
        // createTable builds.
        info.id = cursor.getLong(cursor.getColumnIndex(KEY_ID));
        info.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        info.itemCount = cursor.getLong(cursor.getColumnIndex(KEY_ITEM_COUNT));
        info.viewCount = cursor.getLong(cursor.getColumnIndex(KEY_VIEW_COUNT));
        // user_id is declared TEXT, so the long written by toContentValues is stored as text, and
        // getLong converts it back.
        info.userId = cursor.getLong(cursor.getColumnIndex(KEY_USER_ID));
        info.userName = cursor.getString(cursor.getColumnIndex(KEY_USER_NAME));
        info.userAvatar = cursor.getString(cursor.getColumnIndex(KEY_USER_AVATAR));
        info.category = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY));
        info.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
        // The text is split back into lists by StringUtils2.splitToList, the counterpart of the
        // join done in toContentValues.
        info.horizontalPicUrls = StringUtils2.splitToList(cursor.getString(cursor.getColumnIndex(KEY_HORIZONTAL_PIC_URLS)));
        info.verticalPicUrls = StringUtils2.splitToList(cursor.getString(cursor.getColumnIndex(KEY_VERTICAL_PIC_URLS)));
        return info;
    }

    private static ContentValues toContentValues(FolderDTO record) {
        ContentValues cv = new ContentValues();
        // ID is an INTEGER PRIMARY KEY, so the DTO's id becomes the SQLite rowid, which saveFolder
        // and getFolder look up.
        cv.put(KEY_ID, record.id);
        cv.put(KEY_TITLE, record.title);
        cv.put(KEY_ITEM_COUNT, record.itemCount);
        cv.put(KEY_VIEW_COUNT, record.viewCount);
        cv.put(KEY_USER_ID, record.userId);
        cv.put(KEY_USER_NAME, record.userName);
        cv.put(KEY_USER_AVATAR, record.userAvatar);
        if (!ListUtil.isEmpty(record.horizontalPicUrls)) {
            cv.put(KEY_HORIZONTAL_PIC_URLS, StringUtils2.join(record.horizontalPicUrls));
        }
        if (!ListUtil.isEmpty(record.verticalPicUrls)) {
            cv.put(KEY_VERTICAL_PIC_URLS, StringUtils2.join(record.verticalPicUrls));
        }
        cv.put(KEY_CATEGORY, record.category);
        cv.put(KEY_DESCRIPTION, record.description);
        return cv;
    }
}
