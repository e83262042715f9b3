/*
 * Provides one process-wide Room database for upload task records, stored in childupload.db and
 * opened with the application context. getInstance builds it lazily under a class lock, and
 * callers reach the rows through uploadTaskDao.
 */
package com.yc.module.upload.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.Serializable;

/**
 * 上传任务数据库.
 *
 */
@Database(entities = {UploadTask.class},
        version = 1, exportSchema = false)
public abstract class ChildUploadDatabase extends RoomDatabase implements Serializable {

    private static final String DB_NAME = "childupload.db";
    // Volatile so that the double-checked locking in getInstance publishes a fully built instance
    // to other threads.
    private static volatile ChildUploadDatabase sInstance;

    public static ChildUploadDatabase getInstance() {
        if (sInstance == null) {
            synchronized (ChildUploadDatabase.class) {
                if (sInstance == null) {
                    // If create fails it returns null and sInstance stays null, so this call
                    // returns null and the next call tries to build the database again.
                    sInstance = create();
                }
            }
        }
        return sInstance;
    }

    private static ChildUploadDatabase create() {
        ChildUploadDatabase database = null;
        try {
            // allowMainThreadQueries lets DAO calls run on the UI thread without Room's thread
            // check throwing.
            database = Room.databaseBuilder(AppInfo2.getApplication().getApplicationContext(), ChildUploadDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        } catch (Exception e) {
            Logger2.e("PictureBookDatabase", "create error : " + e.getMessage());
        }
        return database;
    }

    //上传任务Dao
    public abstract UploadTaskDao uploadTaskDao();

}
