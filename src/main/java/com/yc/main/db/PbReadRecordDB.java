/*
 * Lazily creates and keeps one Room database, held in the file PbReadRecord.db, for PbReadRecord
 * rows. getInstance creates it once under a class lock; create first uses Room's builder and, if
 * that throws, workAround loads the generated PbReadRecordDB_Impl by reflection and initializes it
 * with a hand-built DatabaseConfiguration. If both ways fail, null is returned and the field stays
 * null, so the next call tries again.
 */
package com.yc.main.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.DatabaseConfiguration;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.Serializable;

/**
 * Version 1 and no migrations are registered, so changing the PbReadRecord columns needs a version
 * bump and a migration.
 */
@Database(entities = PbReadRecord.class, version = 1, exportSchema = false)
@TypeConverters(PictureBookTypeConverters.class)
public abstract class PbReadRecordDB extends RoomDatabase implements Serializable {
    public abstract PbReadRecordDao getPbReadRecordDao();

    private static final String DB_NAME = "PbReadRecord.db";

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile PbReadRecordDB sInstance;

    public static PbReadRecordDB getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PbReadRecordDB.class) {
                if (sInstance == null) {
                    // The second null check stops two threads that both passed the first check
                    // from building two databases.
                    sInstance = create(context);
                }
            }
        }

        return sInstance;
    }

    private static PbReadRecordDB create(Context context) {
        PbReadRecordDB dataBase = null;
        try {
            // Using the application context keeps the singleton from holding on to an Activity;
            // allowMainThreadQueries lets DAO calls run on the UI thread.
            dataBase = Room.databaseBuilder(context.getApplicationContext(),
                    PbReadRecordDB.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        } catch (Exception e) {
            Logger2.e("PbReadRecordDB", "create error : " + e.getMessage());
            dataBase = workAround(context, DB_NAME);
        }
        return dataBase;
    }

    // Room构建失败时, 通过反射创建实现类并手动初始化
    private static PbReadRecordDB workAround(Context context, String name) {
        PbReadRecordDB dataBase = null;
        try {
            // The class is loaded through the application's class loader and built with its
            // no-argument constructor.
            dataBase = (PbReadRecordDB) Class.forName("com.yc.main.db.PbReadRecordDB_Impl", true, AppInfo2.getApplication().getClassLoader()).newInstance();
            // Takes whichever constructor comes first in getDeclaredConstructors, so the nine
            // arguments must match that constructor's parameter list or an exception is thrown and
            // caught below; the empty MigrationContainer registers no migrations.
            DatabaseConfiguration configuration = (DatabaseConfiguration) Class.forName("androidx.room.DatabaseConfiguration", true, AppInfo2.getApplication().getClassLoader()).getDeclaredConstructors()[0]
                    .newInstance(
                            context,
                            name,
                            new FrameworkSQLiteOpenHelperFactory(),
                            new RoomDatabase.MigrationContainer(),
                            null,
                            true,
                            null,
                            true
                            , null);
            // init calls back into createOpenHelper and createInvalidationTracker in the generated
            // class.
            dataBase.init(configuration);
        } catch (Exception e) {
            Logger2.e("wywy", "wordAround meets error:" + e.getMessage());
            e.printStackTrace();
        }
        return dataBase;
    }
}
