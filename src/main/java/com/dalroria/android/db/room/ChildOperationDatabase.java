/*
 * Room database holding the launch operation records in a single entity table at schema version 1.
 * It is reached through a lazily built, process-wide instance whose DAO serves all reads and
 * writes.
 */
package com.dalroria.android.db.room;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.Serializable;

@Database(
        entities = {LocalLaunchOperationResInfoVO.class},
        version = 1, exportSchema = false
)
public abstract class ChildOperationDatabase extends RoomDatabase implements Serializable {
    private static final String DB_NAME = "LaunchOperation.db";
    private static volatile ChildOperationDatabase sInstance;

    public static ChildOperationDatabase getInstance() {
        if (sInstance == null) {
            synchronized (ChildOperationDatabase.class) {
                if (sInstance == null) {
                    sInstance = create();
                }
            }
        }
        return sInstance;
    }

    // allowMainThreadQueries lets DAO calls run on the UI thread. If building fails, the error is
    // logged and null is returned. sInstance then stays null, so getInstance tries again on its
    // next call.
    private static ChildOperationDatabase create() {
        try {
            return Room.databaseBuilder(AppInfo2.getApplication().getApplicationContext(), ChildOperationDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        } catch (Exception e) {
            Logger2.e("PictureBookDatabase", "create error : " + e.getMessage());
        }
        return null;
    }

    public abstract LaunchOperationDao getLaunchOperationDao();

}
