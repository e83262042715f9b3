/*
 * Keeps one process-wide SQLite helper for cached play info answers, and the DAO bound to it. init
 * builds the instance from the application context, so no activity is kept alive; the database
 * itself opens only when the DAO first asks the helper for it.
 */
package com.youku.playerservice.axp.cache.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of play info answers. init must run before getInstance.
 */
public class LocalCache extends SQLiteOpenHelper {
    private static final String DB_NAME = "axp_local_cache.db";
    private static final int DB_VERSION = 1;
    /**
     * volatile lets the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private static volatile LocalCache sInstance;

    private final UpsCacheDao upsCacheDao = new UpsCacheDao(this);

    private LocalCache(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void init(Context context) {
        if (sInstance == null && context != null) {
            synchronized (LocalCache.class) {
                if (sInstance == null) {
                    sInstance = new LocalCache(context.getApplicationContext());
                }
            }
        }
    }

    /** Null before init. */
    public static LocalCache getInstance() {
        return sInstance;
    }

    public UpsCacheDao getUpsCacheDao() {
        return upsCacheDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UpsCacheDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and all its rows before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + UpsCacheDao.TABLE);
        onCreate(db);
    }
}
