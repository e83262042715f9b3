/*
 * A single process-wide SQLiteOpenHelper, created lazily from the application context, backs all
 * three static calls. Each call catches any Throwable and logs it. Each row holds one CacheEntry,
 * one column per field, keyed by id. query reads one id, insert writes an entry, and deleteExpired
 * removes rows by their stored time.
 */
package com.youku.arch.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.arch.util.LogUtils2;

/**
 * The cached responses in a SQLite table keyed by request id. Each call answers null, false or 0
 * when the database can't be used.
 */
class CacheDao {
    private static final String TAG = "OneArch.CacheDao";
    private static final String TABLE = "response_cache";
    /**
     * Volatile so the double-checked creation in helper publishes a fully built Helper.
     */
    private static volatile Helper sHelper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Database schema version 1; raising it calls onUpgrade, which leaves the table as it
            // is.
            super(context, "onearch_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id is the primary key, so the table holds at most one row per request id.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, type TEXT, content TEXT,"
                    + " time INTEGER, expire_time INTEGER, ret_code TEXT, ret_msg TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper(Context context) {
        // Double-checked locking: the lock is taken only while the helper is still null.
        if (sHelper == null) {
            synchronized (CacheDao.class) {
                if (sHelper == null) {
                    // The application context is used, so the process-wide helper does not keep
                    // the caller's context alive.
                    sHelper = new Helper(context.getApplicationContext());
                }
            }
        }
        return sHelper;
    }

    static CacheEntry query(Context context, long id) {
        // try-with-resources closes the cursor on return and on exception.
        try (Cursor cursor = helper(context).getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // No row for the id gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            CacheEntry entry = new CacheEntry();
            // getColumnIndexOrThrow throws for a missing column, and the catch below turns that
            // into null.
            entry.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            entry.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            entry.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            entry.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            entry.expireTime = cursor.getLong(cursor.getColumnIndexOrThrow("expire_time"));
            entry.retCode = cursor.getString(cursor.getColumnIndexOrThrow("ret_code"));
            entry.retMsg = cursor.getString(cursor.getColumnIndexOrThrow("ret_msg"));
            return entry;
        } catch (Throwable e) {
            LogUtils2.e(TAG, "query " + id + " failed: " + e);
            return null;
        }
    }

    /** Inserts or replaces the entry; conflictAlgorithm 0 means replace. */
    static boolean insert(Context context, CacheEntry entry, int conflictAlgorithm) {
        // A null entry or id returns false without opening the database.
        if (entry == null || entry.id == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", entry.id);
        values.put("type", entry.type);
        values.put("content", entry.content);
        values.put("time", entry.time);
        values.put("expire_time", entry.expireTime);
        values.put("ret_code", entry.retCode);
        values.put("ret_msg", entry.retMsg);
        try {
            return helper(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    conflictAlgorithm == 0 ? SQLiteDatabase.CONFLICT_REPLACE : conflictAlgorithm) != -1;
        } catch (Throwable e) {
            LogUtils2.e(TAG, "insert " + entry.id + " failed: " + e);
            return false;
        }
    }

    /** Deletes the entries stored before the given time; returns how many went. */
    static int deleteExpired(Context context, long expireTime) {
        try {
            // Compares the time column strictly: with 1000, a row whose time is 999 is removed and
            // one of 1000 stays.
            return helper(context).getWritableDatabase().delete(TABLE, "time < ?",
                    new String[]{String.valueOf(expireTime)});
        } catch (Throwable e) {
            LogUtils2.e(TAG, "deleteExpired failed: " + e);
            return 0;
        }
    }
}
